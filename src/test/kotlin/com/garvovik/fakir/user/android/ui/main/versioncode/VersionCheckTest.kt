/*
 * Checks the update dialog that MainActivity shows after it asks the backend's version path for a
 * permissive code and a minimum code. When the app's code is below the minimum, the dialog ignores
 * back and its button starts the store intent. When the code is below only the permissive code,
 * back dismisses the dialog. With the default data, no dialog appears. openMain returns only after
 * the version path has been requested once and a dialog exists.
 */
package com.garvovik.fakir.user.android.ui.main.versioncode

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.nextStarted
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest : BackendTest() {

    /** Opens the main screen (version code 1) against a server with these two codes. */
    private fun openMain(permissiveCode: Int, minimumCode: Int): MainActivity {
        // The block adds the two codes under the same keys that QuizBackend reads into its version
        // answer.
        backend = startBackend {
            addProperty("permissiveCode", permissiveCode)
            addProperty("minimumCode", minimumCode)
        }
        logIn()
        val activity = launch<MainActivity>().get()
        waitUntil { backend.requests["/api/public/user/v1/version"] == 1 && ShadowDialog.getLatestDialog() != null }
        return activity
    }

    private fun message(dialog: Dialog) = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun belowTheMinimumTheRequiredUpdateCantBeDismissed() {
        // Code 1 is below minimumCode 2, so the required update is shown. Neither back nor the
        // positive button closes it, and the button starts the store intent.
        val activity = openMain(permissiveCode = 3, minimumCode = 2)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update_required), message(dialog))
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        val store = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }

    @Test
    fun belowThePermissiveCodeTheUpdateCanBeDismissed() {
        // Code 1 meets minimumCode 1 but is below permissiveCode 2, so only the optional update is
        // shown.
        openMain(permissiveCode = 2, minimumCode = 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update_available), message(dialog))
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun atTheServersCodesNoDialogShows() {
        backend = startBackend()
        logIn()
        launch<MainActivity>()
        // The request count shows that the check ran; any dialog could only come after its answer,
        // which the sleep allows time for.
        waitUntil { backend.requests["/api/public/user/v1/version"] == 1 }
        // Time for the answer to come back and be handled
        Thread.sleep(500)
        waitUntil { true }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
