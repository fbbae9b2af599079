/*
 * Checks how MainActivity guards the session. Without logIn, the activity finishes and starts
 * LoginActivity; after logout from the Account page, the stored login state is cleared and the
 * same thing happens. Because setUp only starts the backend, each test decides for itself whether
 * to log in.
 */
package com.garvovik.fakir.user.android.ui.main

import android.support.v4.view.ViewPager
import android.view.View
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.nextStarted
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest : BackendTest() {

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @Test
    fun mainScreenWithoutLoginOpensTheLoginScreen() {
        val activity = launch<MainActivity>().get()
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, activity.nextStarted()!!.component!!.className)
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheLoginScreen() {
        logIn()
        val activity = launch<MainActivity>().get()
        activity.findViewById<ViewPager>(R.id.mainViewPager)!!.currentItem = 2
        // The logout button is on the Account page, which fills in after the pager switch, so the
        // click has to wait until the button is shown.
        waitUntil { activity.findViewById<View>(R.id.accountLogoutButton)?.isShown == true }
        activity.findViewById<View>(R.id.accountLogoutButton)!!.performClick()

        // These values are read straight after the click with no wait, so logout must clear them
        // before the click returns.
        assertFalse(app.component.persistenceManager.isLoggedIn)
        assertEquals("", app.component.persistenceManager.accessToken)
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, activity.nextStarted()!!.component!!.className)
    }
}
