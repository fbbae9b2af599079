/*
 * Hosts the login and register fragments in the window's content view after forcing the Arabic
 * locale. It observes the view models scoped to this activity, which the fragments also fetch
 * through it, and turns their events into navigation. A register click shows registration, a login
 * click there returns to login, and a successful login from either opens MainActivity.
 * Registration goes on the back stack above login, so popping it reveals login.
 */
package com.garvovik.fakir.user.android.ui.login

import android.arch.lifecycle.Observer
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.login.login.LoginFragment
import com.garvovik.fakir.user.android.ui.login.login.LoginViewModel
import com.garvovik.fakir.user.android.ui.login.register.RegisterFragment
import com.garvovik.fakir.user.android.ui.login.register.RegisterViewModel
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.utils.obtainViewModel
import org.jetbrains.anko.intentFor
import java.util.Locale

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Force the Arabic locale on the application and activity resources, before the layout
        // and the fragments are inflated
        val locale = Locale("ar")
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        applicationContext.resources.updateConfiguration(
            config,
            applicationContext.resources.displayMetrics
        )
        resources.updateConfiguration(config, resources.displayMetrics)
        setContentView(R.layout.activity_login)

        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            navigateToLoginScreenWithoutBackStack()
        }
        // Runs on every creation, since observers bound to this activity are dropped when it is
        // destroyed.
        subscribeToRegisterEvents()
    }

    private fun subscribeToRegisterEvents() {
        obtainViewModel(RegisterViewModel::class.java).apply {
            loginClickedEvent.observe(this@LoginActivity, object: Observer<Void?> {
                override fun onChanged(t: Void?) {
                    navigateToLoginScreen()
                }
            })
            loggedInSuccessfullyEvent.observe(this@LoginActivity, object: Observer<Void?> {
                override fun onChanged(t: Void?) {
                    navigateToMainActivity()
                }
            })
        }

        obtainViewModel(LoginViewModel::class.java).apply {
            loggedInSuccessfullyEvent.observe(this@LoginActivity, object: Observer<Void?> {
                override fun onChanged(t: Void?) {
                    navigateToMainActivity()
                }
            })
            registerClickedEvent.observe(this@LoginActivity, Observer {
                navigateToRegisterScreen(it)
            })
        }
    }

    /**
     * Added with no back stack entry, so Back from the login screen leaves the activity.
     */
    private fun navigateToLoginScreenWithoutBackStack(){
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, LoginFragment.newInstance(), "javaClass")
            commit()
        }
    }

    private fun navigateToLoginScreen(){
        supportFragmentManager.apply {
            // A non-empty stack means registration sits above login, so popping it shows login
            // again instead of adding a new copy.
            if(backStackEntryCount > 0){
                popBackStack()
            } else {
                navigateToLoginScreenWithoutBackStack()
            }
        }
    }

    fun navigateToRegisterScreen(username: String?) {
        val fragment = RegisterFragment.newInstance(username ?: "")
        val tag = fragment::class.java.name
        // With flags 0 this pops back to an existing register entry of that name and keeps that
        // entry; the new instance and its username then go unused.
        val popped = supportFragmentManager.popBackStackImmediate(tag, 0)
        if (!popped){
            supportFragmentManager.beginTransaction().apply {
                replace(android.R.id.content, fragment)
                addToBackStack(tag)
                commit()
            }
        }
    }

    private fun navigateToMainActivity(){
        startActivity(intentFor<MainActivity>())
        // Finishing removes the login flow, so Back from MainActivity does not return here.
        finish()
    }
}
