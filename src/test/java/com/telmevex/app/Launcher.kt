package com.telmevex.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app in Robolectric against the backend at api.base (see README): starts the activity named
 * by the first argument (LoginActivity, TvMainActivity or player.PlayerActivity), lets its network work
 * finish, then prints each visible view with its id and text. Not a test: surefire's run leaves it out.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("launcher.activity", args.firstOrNull() ?: "LoginActivity")
        val result = JUnitCore.runClasses(Screen::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Screen {
        @Test
        fun show() {
            val name = "com.telmevex.app." + System.getProperty("launcher.activity").removePrefix("com.telmevex.app.")
            val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java)).setup().get()
            val end = System.currentTimeMillis() + 3000
            runCatching { waitFor { System.currentTimeMillis() > end } }
            println("== $name${if (activity.isFinishing) " (finished)" else ""}")
            print(activity.window.decorView, "")
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { print(it.window!!.decorView, "dialog ") }
            ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        }

        private fun print(view: View, indent: String) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
            if (id != null || text != null) println("$indent${view.javaClass.simpleName} ${id ?: "-"}: ${text ?: ""}")
            if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
        }
    }
}
