package com.garvovik.fakir.user.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsTheLoginForm() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()

        assertEquals("ar", Locale.getDefault().language)
        assertTrue(activity.findViewById<EditText>(R.id.emailEditText)!!.isShown)
        assertTrue(activity.findViewById<View>(R.id.loginButton)!!.isShown)
    }
}
