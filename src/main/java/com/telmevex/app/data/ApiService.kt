package com.telmevex.app.data

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * Sends the MAC as form field "mac"; success returns a session token.
     */
    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun auth(@Field("mac") mac: String): AuthResponse

    // Lista de canales (alternativa si Xtream no está configurado)
    @GET("api/channels.php")
    suspend fun channels(): ChannelsResponse

    // Información del servidor: configuración Xtream
    @GET("api/server.php")
    suspend fun serverInfo(): ServerInfo
}
