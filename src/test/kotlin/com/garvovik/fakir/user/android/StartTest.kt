package com.garvovik.fakir.user.android

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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

    /** The texts and hints of the shown views under [view], in layout order. */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView -> listOf(if (view.text.isEmpty()) view.hint?.toString() ?: "" else view.text.toString())
        else -> emptyList()
    }

    /**
     * Starts the app as a device would: the App from the manifest, then its launcher activity. The
     * start command passes -Dbackend.url, the backend stand-in that the app is pointed at.
     */
    @Test
    fun launcherShowsTheLoginForm() {
        val app = RuntimeEnvironment.getApplication() as App
        System.getProperty("backend.url")?.let { app.component.persistenceManager.baseUrl = it }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()

        assertEquals("ar", Locale.getDefault().language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        assertTrue(activity.findViewById<EditText>(R.id.emailEditText)!!.isShown)
        assertTrue(activity.findViewById<View>(R.id.loginButton)!!.isShown)
        println("${activity.javaClass.simpleName} shows: " + shownTexts(activity.window.decorView).joinToString(" | ") +
                " (backend: ${app.component.persistenceManager.baseUrl})")
    }
}
