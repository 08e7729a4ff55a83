/*
 * Builds a new Retrofit ApiService on each create call, backed by an OkHttp client with 15 s
 * connect and 20 s read timeouts. Every request gets an X-Mac header and, once a token is stored,
 * X-Token. Basic logging is turned on only in debug builds.
 */
package com.telmevex.app.data

import android.content.Context
import com.telmevex.app.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    fun create(context: Context): ApiService {
        // Only the application context is captured by the interceptor, not the calling activity.
        val appCtx = context.applicationContext

        val logger = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG)
                HttpLoggingInterceptor.Level.BASIC
            else
                HttpLoggingInterceptor.Level.NONE
        }

        // Interceptor que agrega MAC y TOKEN a cada petición
        val authInterceptor = Interceptor { chain ->
            val req = chain.request().newBuilder()
                .header("X-Mac", DeviceId.getMac(appCtx))
            // The token is read again for each request, so a token saved after create is still
            // sent.
            SessionManager.token(appCtx)?.let {
                req.header("X-Token", it)
            }
            chain.proceed(req.build())
        }

        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .addInterceptor(logger)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ApiService::class.java)
    }
}
