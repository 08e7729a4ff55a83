/*
 * Builds the offline screen with the app icon, the offline title and subtitle, and the device MAC
 * from DeviceId. Its retry button asks the host activity to put a fresh browse fragment back in
 * place.
 */
package com.telmevex.app.ui.tv

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.leanback.app.ErrorSupportFragment
import com.telmevex.app.R
import com.telmevex.app.data.DeviceId

class TvErrorFragment : ErrorSupportFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mac = DeviceId.getMac(requireContext())
        setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher))
        message = buildString {
            append(getString(R.string.offline_title)).append('\n')
            append(getString(R.string.offline_subtitle)).append("\n\n")
            append(getString(R.string.offline_mac_prefix)).append(' ').append(mac)
        }
        setDefaultBackground(true)
        setButtonText(getString(R.string.retry))
        // A new TvBrowseFragment runs loadChannels again, so retry triggers a full reload.
        setButtonClickListener {
            (activity as? TvMainActivity)?.showBrowse()
        }
    }
}
