/*
 * Drives MainActivity under Robolectric against a running backend with a logged-in session. It
 * checks the three-tab pager and its titles, the Account page's loaded and failed states, and the
 * intents that the About page's logos start. Every test starts from setUp, which starts the
 * backend and then logs in. The Account tests switch the pager through openTab and poll with
 * waitUntil, because the account data arrives after launch.
 */
package com.garvovik.fakir.user.android.ui.main

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.nextStarted
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : BackendTest() {

    /**
     * This assigns the shared backend field that accountThatCantLoadShowsTheFailureText later
     * stops. Logging in here matters because SessionTest shows that a MainActivity launched
     * without a session finishes and opens the login screen.
     */
    @Before
    fun setUp() {
        backend = startBackend()
        logIn()
    }

    /**
     * In the tab order asserted below, position 1 is About and position 2 is Account.
     */
    private fun openTab(position: Int): MainActivity {
        val activity = launch<MainActivity>().get()
        activity.findViewById<ViewPager>(R.id.mainViewPager)!!.currentItem = position
        return activity
    }

    @Test
    fun threeTabsWithTitlesAndIconsAndTheTitleFollowsThePage() {
        val activity = launch<MainActivity>().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainTabLayout)!!
        assertEquals(listOf("Questions", "About", "Account"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        (0 until tabs.tabCount).forEach { assertNotNull(tabs.getTabAt(it)!!.icon) }
        assertEquals("Questions", activity.title.toString())

        // Changing the pager page with no tab tap is enough to change the activity title.
        activity.findViewById<ViewPager>(R.id.mainViewPager)!!.currentItem = 2
        assertEquals("Account", activity.title.toString())
    }

    @Test
    fun accountShowsNameEmailAndPhone() {
        val activity = openTab(2)
        // Checking the name text as well keeps the asserts below from running against an already
        // shown but still empty view.
        waitUntil { activity.findViewById<View>(R.id.accountInfoView)?.isShown == true &&
                activity.findViewById<TextView>(R.id.nameTextView)!!.text.isNotEmpty() }
        assertEquals("Sara Ahmed", activity.findViewById<TextView>(R.id.nameTextView)!!.text.toString())
        assertEquals("sara@example.com", activity.findViewById<TextView>(R.id.emailTextView)!!.text.toString())
        assertEquals("+249912345678", activity.findViewById<TextView>(R.id.phoneTextView)!!.text.toString())
    }

    @Test
    fun accountThatCantLoadShowsTheFailureText() {
        // With the backend stopped before launch, the account request fails, and the activity has
        // to show its failure text.
        backend.stop()
        val activity = openTab(2)
        waitUntil { activity.findViewById<View>(R.id.failedToLoadAccountTextView)?.isShown == true }
    }

    @Test
    fun eachLogoOpensItsWebPage() {
        val activity = openTab(1)
        val pages = mapOf(R.id.contactFacebook to "https://www.facebook.com/ExampleTV/",
                R.id.contactTwitter to "https://twitter.com/exampletv",
                R.id.contactInstagram to "https://www.instagram.com/exampletv/",
                R.id.contactYoutube to "http://youtube.com/c/exampletv",
                R.id.s24Logo to "https://www.exampletv.example")
        for ((logo, page) in pages) {
            // Each click is read with nextStarted before the next click, so each intent is matched
            // to the logo that started it.
            activity.findViewById<View>(logo)!!.performClick()
            val intent = activity.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(page, intent.dataString)
        }
    }
}
