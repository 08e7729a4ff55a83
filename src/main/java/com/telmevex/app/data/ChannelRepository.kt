package com.telmevex.app.data

import android.content.Context

/**
 * Capa de acceso a canales.
 *
 * Orden de intento:
 *   1) server.php → si assigned==true (Xtream configurado), consumir Xtream directo.
 *   2) alternativa: channels.php.
 */
object ChannelRepository {

    @Throws(OfflineException::class)
    suspend fun load(context: Context): ChannelsResponse {
        val api = ApiClient.create(context)

        // A failed server info call is reported as offline, without trying channels.php.
        val info: ServerInfo? = try {
            api.serverInfo()
        } catch (e: Exception) {
            throw OfflineException()
        }

        // Xtream is used only when all three credentials are non-blank.
        if (info?.assigned == true
            && !info.host.isNullOrBlank()
            && !info.username.isNullOrBlank()
            && !info.password.isNullOrBlank()
        ) {
            return XtreamClient.loadChannels(info.host, info.username, info.password)
        }

        // alternativa: lista del backend
        return try {
            // Errors from the backend list also become OfflineException.
            api.channels()
        } catch (e: Exception) {
            throw OfflineException()
        }
    }
}
