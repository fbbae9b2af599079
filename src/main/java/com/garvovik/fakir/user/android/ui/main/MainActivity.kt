/*
 * Hosts the main tabbed screen and turns view-model events into navigation and dialogs. onCreate
 * applies the Arabic locale, inflates the layout and attaches observers before asking
 * ContentViewModel to check the session, then wires the pager, tabs, icons and title from one
 * MainViewPagerAdapter. Polling is started in onResume and stopped in onPause, and each resume
 * also passes the installed version code for checking. A logout event opens the login screen and
 * finishes this one, while a live question is serialized to JSON and handed to
 * LiveQuestionActivity.
 */
package com.garvovik.fakir.user.android.ui.main

import android.arch.lifecycle.Observer
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.google.gson.Gson
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.live.LiveQuestionActivity
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.garvovik.fakir.user.android.ui.main.polling.PollingViewModel
import com.garvovik.fakir.user.android.ui.main.versioncode.VersionCodeDialog
import com.garvovik.fakir.user.android.ui.main.versioncode.VersionCodeViewModel
import com.garvovik.fakir.user.android.utils.obtainViewModel
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import java.util.Locale

class MainActivity : AppCompatActivity() {
    private val viewModel: ContentViewModel by lazy { obtainViewModel(ContentViewModel::class.java) }
    private val pollingViewModel: PollingViewModel by lazy { obtainViewModel(PollingViewModel::class.java) }
    private val versionCodeViewModel: VersionCodeViewModel by lazy { obtainViewModel(VersionCodeViewModel::class.java) }
    private val versionCodeDialog by lazy { VersionCodeDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout and the adapter's page titles are resolved, so they take the
        // Arabic configuration on the first creation too.
        setRtl()
        setContentView(R.layout.activity_main)
        subscribeToViewModel()
        setupClickListeners()

        // Observers are already attached at this point, so a logout event raised here for a
        // missing session reaches logout().
        viewModel.onViewCreated()

        // One adapter instance feeds the pager, the tab icons and both title paths, so every
        // position they use refers to the same three-entry list.
        val fragmentAdapter = MainViewPagerAdapter(supportFragmentManager, this)
        mainViewPager.adapter = fragmentAdapter
        mainTabLayout.setupWithViewPager(mainViewPager)
        setupTabIcons(fragmentAdapter)
        mainViewPager.addOnPageChangeListener(titleUpdater(fragmentAdapter, mainViewPager))
        // Sets the title for the starting page, since the page-change listener only reacts to
        // later selections.
        title = fragmentAdapter.getPageTitle(mainViewPager.currentItem)
    }

    private fun setupTabIcons(adapter: MainViewPagerAdapter) {
        // getTabAt yields null for an index with no tab, and ?. then sets no icon and skips the
        // adapter lookup.
        for (i in 0..mainTabLayout.tabCount) {
            mainTabLayout.getTabAt(i)?.setIcon(adapter.getPageImageResource(i))
        }
    }

    private fun subscribeToViewModel() {
        viewModel.logoutEvent.observe(this, Observer { logout() })
        pollingViewModel.liveQuestion.observe(this, Observer { navigateToLiveQuestion(it) })
        // The argument picks the dialog: false shows the optional update prompt and true the
        // required one. The emitted value itself is ignored.
        versionCodeViewModel.showPermissiveUpdateDialog.observe(this, Observer { versionCodeDialog.showUpdateDialog(false) })
        versionCodeViewModel.showRequiredUpdateDialog.observe(this, Observer { versionCodeDialog.showUpdateDialog(true) })
    }

    private fun setupClickListeners() {

    }

    private fun logout() {
        startActivity<LoginActivity>()
        finish()
    }

    private fun navigateToLiveQuestion(question: LiveQuestionModel?) {
        // A null emission from liveQuestion is dropped, so no live question screen opens for it.
        if (question == null) return
        // The question travels as a JSON string extra under the key "question", which the
        // receiving screen reads back.
        startActivity<LiveQuestionActivity>(
                "question" to Gson().toJson(question)
        )
    }

    override fun onResume() {
        super.onResume()
        // Polling restarts on every resume and is matched by stop() in onPause.
        pollingViewModel.start()
        checkVersionCode()
    }

    private fun checkVersionCode() {
        // If the package lookup fails, the version code falls back to -1, and that value is still
        // passed to checkVersionCode.
        val versionCode = try {
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            -1
        }
        versionCodeViewModel.checkVersionCode(versionCode)
    }

    override fun onPause() {
        // stop() runs before super.onPause(), which is the reverse of the order used in onResume.
        pollingViewModel.stop()
        super.onPause()
    }

    private fun titleUpdater(adapter: MainViewPagerAdapter, viewPager: ViewPager): ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Keeps the activity title in step with the selected tab, whether it was reached by a
            // swipe or a tab tap.
            title = adapter.getPageTitle(viewPager.currentItem)
        }
    }

    private fun setRtl() {
        // Sets Arabic as the default locale and the locale of the application's and this screen's
        // resources on every creation of this screen.
        val locale = Locale("ar")
        Locale.setDefault(locale)
        // A new Configuration with only the locale set is applied to both the application and
        // activity resources, so strings read through either context follow Arabic.
        val config = Configuration()
        config.locale = locale
        applicationContext.resources.updateConfiguration(config, applicationContext.resources.displayMetrics)
        resources.updateConfiguration(config, resources.displayMetrics)

    }
}
