package com.telmevex.app

import android.os.Looper
import java.net.InetAddress
import java.net.URI
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/**
 * MockWebServer at BuildConfig.API_BASE (surefire's api.base), answering each request with the body of the
 * first route whose key its path contains, else 404. Routes may change while it runs.
 */
class TestBackend(vararg routes: Pair<String, String>) {
    val routes = mutableMapOf(*routes)
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                this@TestBackend.routes.entries.firstOrNull { request.path!!.contains(it.key) }
                    ?.let { MockResponse().setBody(it.value) } ?: MockResponse().setResponseCode(404)
        }
        val base = URI(BuildConfig.API_BASE)
        start(InetAddress.getByName(base.host), base.port)
    }
    val base: String get() = BuildConfig.API_BASE.trimEnd('/')
}

/** Runs the main looper, its clock going on too, until [done] holds, or fails after five seconds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
