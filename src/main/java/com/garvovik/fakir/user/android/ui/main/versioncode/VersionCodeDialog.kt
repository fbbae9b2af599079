package com.garvovik.fakir.user.android.ui.main.versioncode

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import com.garvovik.fakir.user.android.R

/**
 * Asks the user to update from the app's store page; the required update can't be dismissed.
 */
class VersionCodeDialog(private val activity: Activity) {

    fun showUpdateDialog(isRequired: Boolean) {
        val builder = AlertDialog.Builder(activity)
                .setMessage(if (isRequired) R.string.update_required else R.string.update_available)
                .setCancelable(!isRequired)
                .setPositiveButton(R.string.update, null)
        if (!isRequired) builder.setNegativeButton(R.string.later, null)
        val dialog = builder.show()
        // Set on the button itself, so that a tap opens the store page without closing the dialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName)))
        }
    }
}
