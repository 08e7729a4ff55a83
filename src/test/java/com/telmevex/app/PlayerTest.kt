/*
 * Robolectric tests of PlayerActivity against TestBackend. playing() reads the URI of ExoPlayer's
 * current media item. The tests cover the first-channel default, the choice by intent extras with
 * an Xtream programme title, filtering and key and Back handling in the overlay, and the offline
 * view with retry.
 */
package com.telmevex.app

import android.content.Intent
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.telmevex.app.data.DeviceId
import com.telmevex.app.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var backend: TestBackend
    private lateinit var activity: PlayerActivity

    @After
    fun stop() = backend.server.shutdown()

    /**
     * The stream URLs sit under API_BASE, so they hit the mock server; API_BASE ends with a slash,
     * so "live/1" gives base/live/1.
     */
    private val channelsPhp = """{"version":"1","categories":[],"channels":[
        {"id":1,"category_id":0,"name":"Noticias","stream_url":"${BuildConfig.API_BASE}live/1"},
        {"id":2,"category_id":0,"name":"Deportes","stream_url":"${BuildConfig.API_BASE}live/2"}]}"""

    private fun start(intent: Intent? = null) {
        activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Stays null until play() sets a media item.
     */
    private fun playing() = view<PlayerView>(R.id.playerView).player!!.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun firstChannelPlaysWhenStartedFromMain() {
        // An unassigned account makes the list come from channels.php. The "live/" route answers
        // with a body that is not video, so playback fails and the error toast appears.
        backend = TestBackend("api/server.php" to """{"assigned":false}""", "api/channels.php" to channelsPhp, "live/" to "no video")
        start()
        waitFor { playing() != null }
        // backend.base has its trailing slash trimmed, so this matches the stream URL exactly.
        assertEquals("${backend.base}/live/1", playing())
        assertEquals("Noticias", text(R.id.txtTitle))
        assertEquals("1", text(R.id.txtChannelNumber))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.player_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tvExtrasPickTheStreamAndXtreamShowsProgramme() {
        val b64 = Base64.encodeToString("Final de copa".toByteArray(), Base64.NO_WRAP)
        backend = TestBackend(
            "api/server.php" to """{"assigned":true,"host":"${BuildConfig.API_BASE}","username":"u","password":"p"}""",
            "get_live_streams" to """[{"stream_id":5,"name":"Cine"},{"stream_id":9,"name":"Deportes"}]""",
            "get_short_epg&stream_id=9" to """{"epg_listings":[{"title":"$b64","now_playing":1}]}"""
        )
        // This URL matches the one built for stream 9. find() therefore picks the second channel,
        // numbered 2, and the Xtream pattern triggers the guide fetch.
        val url = "${backend.base}/live/u/p/9"
        start(Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("extra_url", url).putExtra("extra_title", "Deportes"))
        // The decoded programme becomes the title's second line.
        waitFor { text(R.id.txtTitle) == "Deportes\nFinal de copa" }
        assertEquals(url, playing())
        assertEquals("2", text(R.id.txtChannelNumber))
    }

    @Test
    fun overlayFiltersAndPlaysThePick() {
        backend = TestBackend("api/server.php" to """{"assigned":false}""", "api/channels.php" to channelsPhp)
        start()
        waitFor { playing() != null }
        view<View>(R.id.tapCatcher).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.channelOverlay).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.scrim).visibility)
        // The match ignores case, so "DEP" keeps only Deportes.
        view<EditText>(R.id.etSearchOverlay).setText("DEP")
        val list = view<RecyclerView>(R.id.recyclerChannels)
        // waitFor runs the looper so the RecyclerView lays out the filtered row.
        waitFor { list.childCount == 1 }
        // The number is the channel's position in the full list, not in the filtered one.
        assertEquals("2", list.getChildAt(0).findViewById<TextView>(R.id.txtNumber).text.toString())
        list.getChildAt(0).performClick()
        assertEquals("${backend.base}/live/2", playing())
        assertEquals(View.GONE, view<View>(R.id.channelOverlay).visibility)

        // DPAD_CENTER pressed while the overlay is hidden opens it.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(View.VISIBLE, view<View>(R.id.channelOverlay).visibility)
        // Back closes the overlay instead of finishing the activity.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, view<View>(R.id.channelOverlay).visibility)
        assertEquals(false, activity.isFinishing)
        // Reopens the overlay, then a scrim tap closes it.
        view<View>(R.id.tapCatcher).performClick()
        view<View>(R.id.scrim).performClick()
        assertEquals(View.GONE, view<View>(R.id.scrim).visibility)
    }

    @Test
    fun offlineShowsMacAndRetryLoads() {
        // With no routes, every request gets a 404, so the load fails.
        backend = TestBackend()
        start()
        waitFor { view<View>(R.id.offlineView).visibility == View.VISIBLE }
        // The MAC follows the offline prefix.
        assert(text(R.id.txtOfflineMac).endsWith(DeviceId.getMac(activity)))
        // The routes change while the server runs, so the retry's load succeeds.
        backend.routes["api/server.php"] = """{"assigned":false}"""
        backend.routes["api/channels.php"] = channelsPhp
        view<View>(R.id.btnRetry).performClick()
        waitFor { playing() != null }
        assertEquals(View.GONE, view<View>(R.id.offlineView).visibility)
    }
}
