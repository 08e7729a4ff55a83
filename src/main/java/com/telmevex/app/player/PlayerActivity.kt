/*
 * Plays live channels with ExoPlayer and lets the viewer switch among them. load() fetches the
 * list through ChannelRepository, refreshes the filtered overlay list and picks a channel from the
 * launch intent. play() then starts that stream and, for URLs shaped like Xtream live paths,
 * fetches the current programme into the title. A tap or an OK/Enter key opens the channel
 * overlay, and Back or the scrim closes it. The channels field is shared by load, play and the
 * adapter. A failed load shows the offline view with the device MAC and a retry button that runs
 * load() again.
 */
package com.telmevex.app.player

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmevex.app.R
import com.telmevex.app.data.Channel
import com.telmevex.app.data.ChannelRepository
import com.telmevex.app.data.DeviceId
import com.telmevex.app.data.XtreamClient
import com.telmevex.app.databinding.ActivityPlayerBinding
import com.telmevex.app.databinding.ItemChannelBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    private lateinit var player: ExoPlayer
    /**
     * The adapter reads the activity's channels and keeps each channel's index in the full list,
     * so numbers stay the same while filtering.
     */
    private val adapter = ChannelAdapter()
    /**
     * Stays empty until a load succeeds; play() numbers channels by their position here.
     */
    private var channels: List<Channel> = emptyList()
    /**
     * The guide fetch for the stream now playing; it is cancelled on every play() so an older
     * channel's programme cannot overwrite a newer title.
     */
    private var epgJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        player = ExoPlayer.Builder(this).build()
        binding.playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                binding.progress.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }

            override fun onPlayerError(error: PlaybackException) {
                Toast.makeText(this@PlayerActivity, R.string.player_error, Toast.LENGTH_LONG).show()
            }
        })

        binding.recyclerChannels.layoutManager = LinearLayoutManager(this)
        binding.recyclerChannels.adapter = adapter
        // The filter is re-run on every edit of the search box.
        binding.etSearchOverlay.doAfterTextChanged { adapter.filter(it.toString()) }
        binding.tapCatcher.setOnClickListener { showOverlay(true) }
        binding.scrim.setOnClickListener { showOverlay(false) }
        binding.btnRetry.setOnClickListener { load() }
        load()
    }

    private fun load() {
        binding.offlineView.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                channels = ChannelRepository.load(this@PlayerActivity).channels
                // Reapplies whatever query is already typed, so a retry does not show an
                // unfiltered list under a filled search box.
                adapter.filter(binding.etSearchOverlay.text.toString())
                // From the TV the stream comes as extras; from MainActivity, the first channel plays.
                val url = intent.getStringExtra("extra_url")
                // The elvis binds inside the else branch. With no extra, the first channel plays,
                // or nothing if the list is empty. With an extra, the channel with that stream_url
                // plays, else a Channel built from the extras' title and URL.
                val ch = if (url == null) channels.firstOrNull() else channels.find { it.stream_url == url }
                    ?: Channel(0, 0, intent.getStringExtra("extra_title") ?: "", null, url)
                ch?.let { play(it) }
            } catch (e: Exception) {
                binding.txtOfflineMac.text =
                    getString(R.string.offline_mac_prefix) + " " + DeviceId.getMac(this@PlayerActivity)
                binding.offlineView.visibility = View.VISIBLE
            } finally {
                // The spinner is hidden here even on success; the buffering listener shows it
                // again while the stream loads.
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun play(ch: Channel) {
        // indexOf uses data-class equality, so a channel built from the extras gives -1, and the
        // number becomes 0 and is shown blank.
        val number = channels.indexOf(ch) + 1
        binding.txtChannelNumber.text = if (number > 0) number.toString() else ""
        binding.txtTitle.text = ch.name
        player.setMediaItem(MediaItem.fromUri(ch.stream_url))
        player.prepare()
        player.play()
        // Xtream streams (host/live/user/pass/id, as XtreamClient builds them) have a programme guide.
        epgJob?.cancel()
        epgJob = XTREAM_STREAM.matchEntire(ch.stream_url)?.destructured?.let { (host, user, pass, id) ->
            lifecycleScope.launch {
                // A null programme leaves the plain name. Otherwise the programme goes on a second
                // line under the name.
                XtreamClient.currentProgram(host, user, pass, id)?.let { binding.txtTitle.text = "${ch.name}\n$it" }
            }
        }
    }

    private fun showOverlay(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.scrim.visibility = visibility
        binding.channelOverlay.visibility = visibility
        // Focus moves to the list so the D-pad moves through channels at once.
        if (show) binding.recyclerChannels.requestFocus()
    }

    /** OK or Enter opens the list before the focused view (the player's controls) can take it. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are caught, and only while the overlay is hidden. Once it shows, OK
        // and Enter reach the list as usual.
        if (event.action == KeyEvent.ACTION_DOWN && binding.channelOverlay.visibility != View.VISIBLE &&
            (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            showOverlay(true)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open overlay; only with the overlay hidden does it leave the
        // activity.
        if (binding.channelOverlay.visibility == View.VISIBLE) showOverlay(false) else super.onBackPressed()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.Holder>() {
        private var shown: List<IndexedValue<Channel>> = emptyList()

        fun filter(query: String) {
            // withIndex comes before filter so the original positions survive. The query is
            // trimmed and compared without case, so an empty query shows every channel. For
            // example, "DEP" keeps only Deportes at index 1, shown as number 2.
            shown = channels.withIndex().filter { it.value.name.contains(query.trim(), ignoreCase = true) }
            notifyDataSetChanged()
        }

        inner class Holder(val item: ItemChannelBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemChannelBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = shown.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (index, ch) = shown[position]
            holder.item.txtNumber.text = (index + 1).toString()
            holder.item.txtName.text = ch.name
            // The TV icon shows while the logo loads and when it is null or fails.
            Glide.with(holder.item.imgLogo).load(ch.logo)
                .placeholder(R.drawable.ic_tv).error(R.drawable.ic_tv).into(holder.item.imgLogo)
            holder.item.root.setOnClickListener {
                play(ch)
                showOverlay(false)
            }
        }
    }

    private companion object {
        /**
         * The greedy first group makes the last "/live/" in the URL split off the host.
         */
        val XTREAM_STREAM = Regex("(.+)/live/([^/]+)/([^/]+)/(\\d+)")
    }
}
