/*
 * Robolectric tests of the data layer against TestBackend. They check how ChannelRepository
 * chooses between an assigned Xtream account and the backend's list, that failures become
 * OfflineException, which headers ApiClient sends and how the current programme is picked. Each
 * test builds its own backend, which @After shuts down. paths() drains the recorded requests to
 * check which endpoints were hit.
 */
package com.telmevex.app

import android.util.Base64
import com.telmevex.app.data.ApiClient
import com.telmevex.app.data.ChannelRepository
import com.telmevex.app.data.DeviceId
import com.telmevex.app.data.OfflineException
import com.telmevex.app.data.SessionManager
import com.telmevex.app.data.XtreamClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: TestBackend

    @After
    fun stop() = backend.server.shutdown()

    /**
     * requestCount counts every request received, so taking exactly that many never blocks on
     * takeRequest.
     */
    private fun paths() = List(backend.server.requestCount) { backend.server.takeRequest().path!! }

    /**
     * The host is the mock server's own base, so the Xtream calls reach the same TestBackend.
     */
    private fun serverInfo(password: String) =
        """{"assigned":true,"host":"${BuildConfig.API_BASE}","username":"ana","password":"$password"}"""

    private val channelsPhp = """{"version":"1","categories":[{"id":1,"name":"Noticias"}],
        "channels":[{"id":7,"category_id":1,"name":"Uno","stream_url":"http://s/1"}]}"""

    @Test
    fun assignedXtreamAccountIsUsed() {
        // Route keys match by substring of the request path.
        backend = TestBackend(
            "api/server.php" to serverInfo("p1"),
            "get_live_streams" to """[{"stream_id":42,"name":"Cine","category_id":"3","epg_channel_id":"cine.es"},
                {"stream_id":43,"name":"Suelto"}]""",
            "get_live_categories" to """[{"category_id":"3","category_name":"Películas"},{"category_id":"x"}]""",
            "api/channels.php" to channelsPhp
        )
        val resp = runBlocking { ChannelRepository.load(context) }
        // Only category "3" survives, as Int 3; the entry with id "x" and no name is not in the
        // result.
        assertEquals(listOf(3 to "Películas"), resp.categories.map { it.id to it.name })
        val cine = resp.channels[0]
        // The stream URL is built as host, then /live/user/pass/stream_id.
        assertEquals("${backend.base}/live/ana/p1/42", cine.stream_url)
        // The stream with no category_id gets 0.
        assertEquals(listOf(3, 0), resp.channels.map { it.category_id })
        assertEquals("cine.es", cine.epg_id)
        // With a usable Xtream account, channels.php is never requested.
        assertTrue(paths().none { it.contains("channels.php") })
    }

    @Test
    fun incompleteAccountFallsBackToBackendList() {
        // A blank password makes the account unusable, so the backend list is used and player_api
        // is never called.
        backend = TestBackend("api/server.php" to serverInfo(" "), "api/channels.php" to channelsPhp)
        val resp = runBlocking { ChannelRepository.load(context) }
        assertEquals(listOf("Uno"), resp.channels.map { it.name })
        assertTrue(paths().none { it.contains("player_api") })
    }

    @Test
    fun failuresBecomeOffline() {
        // There is no server.php route, so it answers 404. That alone makes the load offline
        // without trying channels.php.
        backend = TestBackend("api/channels.php" to channelsPhp)
        assertOffline()
        assertTrue(paths().none { it.contains("channels.php") })
        backend.routes["api/server.php"] = serverInfo("p1")
        // With an assigned account, an empty stream list also counts as offline.
        backend.routes["get_live_streams"] = "[]"
        assertOffline()
    }

    private fun assertOffline() {
        // Passes only on OfflineException; any other exception propagates and fails the test.
        try {
            runBlocking { ChannelRepository.load(context) }
            throw AssertionError("no OfflineException")
        } catch (e: OfflineException) {
        }
    }

    @Test
    fun everyRequestCarriesMacAndTokenOnceSaved() {
        backend = TestBackend("api/channels.php" to channelsPhp)
        val mac = DeviceId.getMac(context)
        // The MAC is six uppercase hex pairs separated by colons.
        assertTrue(mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        runBlocking { ApiClient.create(context).channels() }
        val first = backend.server.takeRequest()
        assertEquals(mac, first.getHeader("X-Mac"))
        // No token is sent before one is saved.
        assertNull(first.getHeader("X-Token"))
        SessionManager.saveToken(context, "tok")
        runBlocking { ApiClient.create(context).channels() }
        val second = backend.server.takeRequest()
        assertEquals(mac, second.getHeader("X-Mac"))
        assertEquals("tok", second.getHeader("X-Token"))
    }

    @Test
    fun currentProgramIsTheOneNowPlaying() {
        // The guide's titles arrive base64-encoded.
        fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
        backend = TestBackend("get_short_epg&stream_id=42" to
            """{"epg_listings":[{"title":"${b64("Antes")}","now_playing":0},{"title":"${b64("Ahora")}","now_playing":1}]}""")
        // The listing with now_playing 1 is the one returned, decoded.
        assertEquals("Ahora", runBlocking { XtreamClient.currentProgram(backend.base, "ana", "p1", "42") })
        // Stream 43 has no route, so the request gets a 404 and the result is null.
        assertNull(runBlocking { XtreamClient.currentProgram(backend.base, "ana", "p1", "43") })
    }
}
