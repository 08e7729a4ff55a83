/*
 * Fetches live channels and the current programme title from a server's player_api.php endpoint,
 * mapping its JSON into the app's Category and Channel models. loadChannels switches to the IO
 * dispatcher and makes two requests through call. call turns any failure into null. currentProgram
 * builds its own short-EPG request. The one OkHttp client and one Gson instance are shared by all
 * requests.
 */
package com.telmevex.app.data

import android.util.Base64
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object XtreamClient {
    /**
     * A connect longer than 10 s or a read wait over 20 s throws, which the catch blocks turn into
     * null.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()

    suspend fun loadChannels(host: String, user: String, pass: String): ChannelsResponse =
        withContext(Dispatchers.IO) {
            // Stripping trailing slashes avoids a double slash when "/player_api.php" or "/live/"
            // is appended.
            val base = host.trimEnd('/')
            val streams = call(base, user, pass, "get_live_streams", Array<XtreamStream>::class.java)?.toList()
            // A failed request (null) and an empty list both count as offline, and categories are
            // then never requested.
            if (streams.isNullOrEmpty()) throw OfflineException()
            // A failed category request is not fatal; channels still load with no categories.
            val cats = call(base, user, pass, "get_live_categories", Array<XtreamCategory>::class.java)?.toList()
                ?: emptyList()

            val categories = cats.mapNotNull { c ->
                val id = c.category_id?.toIntOrNull() ?: return@mapNotNull null
                Category(id = id, name = c.category_name ?: "Sin nombre")
            }
            val channels = streams.mapNotNull { s ->
                val id = s.stream_id ?: return@mapNotNull null
                // Streams without stream_id are dropped; a missing or non-numeric category becomes
                // 0.
                val cid = s.category_id?.toIntOrNull() ?: 0
                Channel(
                    id = id.toInt(),
                    category_id = cid,
                    name = s.name ?: "Canal",
                    logo = s.stream_icon,
                    stream_url = "$base/live/$user/$pass/$id",
                    epg_id = s.epg_channel_id
                )
            }
            ChannelsResponse(version = "", categories = categories, channels = channels)
        }

    /**
     * This is a blocking request on the caller's thread, so callers must already be off the main
     * thread. It returns null on a non-2xx status, a missing body, a network error or a parse
     * error.
     */
    private fun <T> call(host: String, user: String, pass: String, action: String, clazz: Class<T>): T? {
        return try {
            val url = "$host/player_api.php?username=${enc(user)}&password=${enc(pass)}&action=$action"
            val req = Request.Builder().url(url).header("User-Agent", "").build()
            // The use block closes the response on every path, including the early returns.
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                gson.fromJson(resp.body?.string() ?: return null, clazz)
            }
        } catch (e: Exception) { null }
    }

    /**
     * Returns the decoded title of the listing with now_playing == 1, otherwise the first listing.
     * It returns null on failure or when the title is blank.
     */
    suspend fun currentProgram(host: String, user: String, pass: String, streamId: String): String? =
        withContext(Dispatchers.IO) {
            try {
                val url = "${host.trimEnd('/')}/player_api.php?username=${enc(user)}&password=${enc(pass)}&action=get_short_epg&stream_id=$streamId&limit=2"
                val req = Request.Builder().url(url).header("User-Agent", "").build()
                client.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    val body = resp.body?.string() ?: return@withContext null
                    val epg = gson.fromJson(body, EpgResponse::class.java)
                    val item = epg?.epg_listings?.firstOrNull { it.now_playing == 1 }
                        ?: epg?.epg_listings?.firstOrNull()
                    // EPG titles arrive Base64-encoded
                    item?.title?.let { String(Base64.decode(it, Base64.DEFAULT)).trim().ifBlank { null } }
                }
            } catch (e: Exception) { null }
        }

    /**
     * Form encoding turns a space into "+" and "&" into "%26", so credentials cannot split the
     * query parameters.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
