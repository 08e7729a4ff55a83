/*
 * Reads the backend's update descriptor on the IO dispatcher and compares its version code with
 * the running build's. Any exception, non-success status or unreadable body gives null.
 */
package com.telmevex.app.data

import com.google.gson.Gson
import com.telmevex.app.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object UpdateChecker {

    /** The latest version that the backend offers, or null when it can't be read. */
    suspend fun latest(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder().url(BuildConfig.API_BASE + "api/update.php").build()
            OkHttpClient().newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext null
                Gson().fromJson(resp.body?.string(), UpdateInfo::class.java)
            }
        } catch (e: Exception) { null }
    }

    /**
     * The comparison is strict: a null result or an equal code counts as not newer, so no update
     * is offered.
     */
    fun isNewer(info: UpdateInfo?) = info != null && info.version_code > BuildConfig.VERSION_CODE
}
