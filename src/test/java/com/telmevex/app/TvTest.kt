/*
 * Robolectric tests of TvMainActivity's browse and error fragments. They check one row per
 * non-empty category, then Otros, and that a card starts PlayerActivity with the stream as extras.
 * A failed or empty load must show TvErrorFragment, whose button retries. offer() serves an update
 * descriptor, and the dialog must appear only for a higher version code.
 */
package com.telmevex.app

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.telmevex.app.data.Channel
import com.telmevex.app.data.DeviceId
import com.telmevex.app.player.PlayerActivity
import com.telmevex.app.ui.tv.TvBrowseFragment
import com.telmevex.app.ui.tv.TvErrorFragment
import com.telmevex.app.ui.tv.TvMainActivity
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TvTest {
    private lateinit var backend: TestBackend
    private lateinit var activity: TvMainActivity

    @After
    fun stop() = backend.server.shutdown()

    /**
     * An unassigned account makes the repository use channels.php.
     */
    private val unassigned = "api/server.php" to """{"assigned":false}"""
    /**
     * Vacía has no channels, Local has category 0 and Huérfano names category 9, which is not
     * listed.
     */
    private val channelsPhp = "api/channels.php" to """{"version":"1",
        "categories":[{"id":1,"name":"Noticias"},{"id":2,"name":"Vacía"},{"id":3,"name":"Deportes"}],
        "channels":[{"id":1,"category_id":3,"name":"Gol","stream_url":"http://s/gol"},
          {"id":2,"category_id":1,"name":"Diario","stream_url":"http://s/diario"},
          {"id":3,"category_id":0,"name":"Local","stream_url":"http://s/local"},
          {"id":4,"category_id":9,"name":"Huérfano","stream_url":"http://s/x"}]}"""

    private fun start() {
        activity = Robolectric.buildActivity(TvMainActivity::class.java).setup().get()
    }

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.tv_browse_container)

    /**
     * Null while the browse fragment is not showing; every row is cast to ListRow.
     */
    private fun rows(): List<ListRow>? = (shown() as? TvBrowseFragment)?.adapter?.let { a -> List(a.size()) { a.get(it) as ListRow } }

    private fun items(a: ObjectAdapter) = List(a.size()) { (a.get(it) as Channel).name }

    @Test
    fun rowsPerCategoryThenOtrosAndCardOpensPlayer() {
        backend = TestBackend(unassigned, channelsPhp)
        start()
        waitFor { rows() != null }
        val rows = rows()!!
        // The empty category gets no row. Rows follow the category order, not the channel order,
        // and Otros comes last.
        assertEquals(listOf("Noticias", "Deportes", "Otros"), rows.map { it.headerItem.name })
        // Header ids run 0, 1, 2 by row position, not by category id.
        assertEquals(listOf(0L, 1L, 2L), rows.map { it.headerItem.id })
        // Huérfano appears in no row; Local with category 0 lands in Otros.
        assertEquals(listOf(listOf("Diario"), listOf("Gol"), listOf("Local")), rows.map { items(it.adapter) })

        val gol = rows[1].adapter.get(0)
        (shown() as TvBrowseFragment).onItemViewClickedListener.onItemClicked(null, gol, null, null)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("http://s/gol", intent.getStringExtra("extra_url"))
        assertEquals("Gol", intent.getStringExtra("extra_title"))
    }

    @Test
    fun failedOrEmptyLoadShowsErrorAndRetryBrowsesAgain() {
        backend = TestBackend()
        start()
        waitFor { shown() is TvErrorFragment }
        val failed = shown() as TvErrorFragment
        // The error message ends with the offline prefix and the device MAC.
        assertTrue(failed.message.toString().endsWith(
            activity.getString(R.string.offline_mac_prefix) + " " + DeviceId.getMac(activity)))

        // An empty channel list counts as a failure too.
        backend.routes += listOf(unassigned, "api/channels.php" to """{"version":"1","categories":[],"channels":[]}""")
        failed.buttonClickListener.onClick(null)
        // The identity check requires a new error fragment, not the old one still showing.
        waitFor { shown() is TvErrorFragment && shown() !== failed }

        // The pair has the same key as the existing channels.php route, so it replaces the empty
        // list.
        backend.routes += channelsPhp
        (shown() as TvErrorFragment).buttonClickListener.onClick(null)
        waitFor { rows() != null }
    }

    private fun offer(versionCode: Int): AlertDialog? {
        backend = TestBackend(unassigned, channelsPhp,
            "api/update.php" to """{"version_code":$versionCode,"version_name":"2.0","url":"http://s/app.apk"}""")
        start()
        // Both of the browse's coroutines, the load and the update check, have ended.
        waitFor { rows() != null && (shown() as TvBrowseFragment).lifecycleScope.coroutineContext.job.children.none() }
        // Null when no dialog was ever shown.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun newerVersionIsOfferedAndOpensDownload() {
        val dialog = offer(BuildConfig.VERSION_CODE + 1)!!
        assertTrue(shadowOf(dialog).message.contains("2.0"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the button's click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://s/app.apk", intent.dataString)
    }

    @Test
    fun sameVersionIsNotOffered() {
        // An equal version code is not newer, so no dialog appears.
        assertNull(offer(BuildConfig.VERSION_CODE))
    }
}
