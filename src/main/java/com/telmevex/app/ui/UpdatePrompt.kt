/*
 * Asks whether to install an update, naming the version by its name, or by its code when the name
 * is null. The positive button opens info.url with ACTION_VIEW; the negative one only dismisses
 * the dialog.
 */
package com.telmevex.app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.telmevex.app.R
import com.telmevex.app.data.UpdateInfo

object UpdatePrompt {

    /** The framework's dialog, so that it shows under AppCompat and leanback themes alike. */
    fun show(activity: Activity, info: UpdateInfo) {
        // For example, a null name with code 7 puts "7" into the message.
        val message = activity.getString(R.string.update_message, info.version_name ?: info.version_code.toString())
        AlertDialog.Builder(activity)
            .setTitle(R.string.update_title)
            .setMessage(message + "\n\n" + activity.getString(R.string.update_question))
            .setPositiveButton(R.string.update_now) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
            }
            .setNegativeButton(R.string.update_later, null)
            .show()
    }
}
