/*
 * Hosts the TV interface in one container and swaps between the browse and error fragments on
 * request.
 */
package com.telmevex.app.ui.tv

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.telmevex.app.R

class TvMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_main)
        // After recreation the fragment manager restores whichever fragment was showing, so browse
        // is added only on first launch.
        if (savedInstanceState == null) showBrowse()
    }

    fun showBrowse() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.tv_browse_container, TvBrowseFragment())
            .commitAllowingStateLoss()
    }

    fun showError() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.tv_browse_container, TvErrorFragment())
            .commitAllowingStateLoss()
    }
}
