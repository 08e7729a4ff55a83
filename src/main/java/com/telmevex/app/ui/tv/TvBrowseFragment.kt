/*
 * Shows the channel catalogue as a TV browse screen with one row per category plus a catch-all
 * row, and opens the player when a channel card is clicked. Channel loading and the update check
 * run as separate coroutines tied to the fragment's lifecycle. Neither waits for the other. An
 * empty channel list or any failed load hands control to the host activity's error screen.
 */
package com.telmevex.app.ui.tv

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.telmevex.app.R
import com.telmevex.app.data.Category
import com.telmevex.app.data.Channel
import com.telmevex.app.data.ChannelRepository
import com.telmevex.app.data.UpdateChecker
import com.telmevex.app.player.PlayerActivity
import com.telmevex.app.ui.UpdatePrompt
import kotlinx.coroutines.launch

class TvBrowseFragment : BrowseSupportFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        title = getString(R.string.app_name)
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        brandColor = ContextCompat.getColor(requireContext(), R.color.tv_brand)

        // Only Channel items react to clicks; headers and any other objects are ignored.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is Channel) {
                openPlayer(item)
            }
        }

        loadChannels()
        checkUpdate()
    }

    private fun checkUpdate() {
        lifecycleScope.launch {
            val info = UpdateChecker.latest()
            if (UpdateChecker.isNewer(info)) {
                // The prompt is skipped if the fragment is detached or its activity is closing, so
                // no dialog is shown on a finishing window.
                activity?.takeIf { !it.isFinishing }?.let {
                    UpdatePrompt.show(it, info!!)
                }
            }
        }
    }

    private fun loadChannels() {
        lifecycleScope.launch {
            // Any exception from the load lands in the catch below and shows the error screen. The
            // safe cast does nothing if the host is not TvMainActivity.
            try {
                val resp = ChannelRepository.load(requireContext())
                // An empty channel list is handled the same way as a failed load.
                if (resp.channels.isEmpty()) {
                    (activity as? TvMainActivity)?.showError()
                } else {
                    buildRows(resp.categories, resp.channels)
                }
            } catch (e: Exception) {
                (activity as? TvMainActivity)?.showError()
            }
        }
    }

    private fun buildRows(categories: List<Category>, channels: List<Channel>) {
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        val presenter = ChannelCardPresenter()
        // rowId only advances when a row is actually added, so header ids have no gaps. For
        // example, categories A (3 channels), B (0) and C (2) give A id 0 and C id 1, and the
        // catch-all row takes the next id, 2.
        var rowId = 0L

        val byCat = channels.groupBy { it.category_id }
        // Rows follow the order of the categories list. Channels whose category_id matches no
        // category and is not 0 appear in no row.
        for (cat in categories) {
            val list = byCat[cat.id] ?: emptyList()
            if (list.isNotEmpty()) {
                val rowAdapter = ArrayObjectAdapter(presenter)
                list.forEach { rowAdapter.add(it) }
                rowsAdapter.add(ListRow(HeaderItem(rowId++, cat.name), rowAdapter))
            }
        }

        // Channels without a category go into a final catch-all row
        val noCat = byCat[0] ?: emptyList()
        if (noCat.isNotEmpty()) {
            val rowAdapter = ArrayObjectAdapter(presenter)
            noCat.forEach { rowAdapter.add(it) }
            rowsAdapter.add(ListRow(HeaderItem(rowId, "Otros"), rowAdapter))
        }

        // The adapter is assigned once, after every row has been built.
        adapter = rowsAdapter
    }

    private fun openPlayer(ch: Channel) {
        // PlayerActivity gets the stream URL and the channel name as string extras under these
        // keys.
        startActivity(
            Intent(requireContext(), PlayerActivity::class.java)
                .putExtra("extra_url", ch.stream_url)
                .putExtra("extra_title", ch.name)
        )
    }

    /**
     * A single instance is shared by every row built in buildRows.
     */
    private class ChannelCardPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val card = ImageCardView(parent.context).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                // The card image is 320 by 180, a 16:9 frame.
                setMainImageDimensions(320, 180)
            }
            return ViewHolder(card)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            val ch = item as Channel
            val card = viewHolder.view as ImageCardView
            card.titleText = ch.name
            // Glide shows ic_tv while the logo loads and keeps it if the logo fails or is missing.
            Glide.with(card.context)
                .load(ch.logo)
                .placeholder(R.drawable.ic_tv)
                .error(R.drawable.ic_tv)
                .into(card.mainImageView)
        }

        /**
         * Clearing the image when a card is recycled drops its reference to the old logo.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            (viewHolder.view as ImageCardView).mainImage = null
        }
    }
}
