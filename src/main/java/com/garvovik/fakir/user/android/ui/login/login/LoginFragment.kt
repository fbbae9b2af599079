/*
 * Shows the email and password form and forwards its clicks to a LoginViewModel that it shares
 * with LoginActivity. It reflects the view model's loading state, errors and validation events
 * back onto the form. On attach it builds a Dagger component from the application component and
 * injects itself, and the view model is fetched lazily when observers are first set up. Listeners
 * and observers are attached in onViewCreated, and every view access goes through view!!, so they
 * may only run while the fragment has a view.
 */
package com.garvovik.fakir.user.android.ui.login.login

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.ui.login.dependency.DaggerLoginComponent
import com.garvovik.fakir.user.android.ui.login.dependency.LoginComponent
import com.garvovik.fakir.user.android.ui.login.dependency.LoginModule
import com.garvovik.fakir.user.android.utils.getApp
import com.garvovik.fakir.user.android.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_login.view.*
import org.jetbrains.anko.toast

class LoginFragment : Fragment() {

    /**
     * Built on first access, which is the inject call in onAttach, so the activity is already set
     * when it reads the application component.
     */
    private val component: LoginComponent by lazy {
        DaggerLoginComponent.builder().applicationComponent(activity?.getApp()?.component)
            .loginModule(LoginModule(this)).build()
    }

    private val viewModel: LoginViewModel by lazy {
        obtainViewModel()
    }

    override fun onAttach(context: Context) {
        component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOnClickListeners(view)
        setupObservers()
    }

    private fun setupOnClickListeners(view: View) {
        view.registerTextView.setOnClickListener {
            // Passes the typed email so LoginActivity can hand it to the register screen.
            viewModel.onRegisterClicked(this@LoginFragment.view!!.emailEditText.text.toString())
        }

        view.loginButton.setOnClickListener {
            onLoginButtonClicked()
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they detach when the view is destroyed and are not
     * doubled when it is rebuilt.
     */
    private fun setupObservers() {
        viewModel.isDataLoading.observe(viewLifecycleOwner, Observer {
            onDataLoading(it)
        })

        viewModel.showError.observe(viewLifecycleOwner, Observer {
            showError(it)
        })

        viewModel.emailNotValidEvent.observe(viewLifecycleOwner, object: Observer<Void?>{
            override fun onChanged(t: Void?) {
                showEmailNotValid()
            }
        })

        viewModel.passwordNotValidEvent.observe(viewLifecycleOwner, object: Observer<Void?>{
            override fun onChanged(t: Void?) {
                showPasswordNotValid()
            }
        })
    }

    private fun onDataLoading(it: Boolean?) {
        // Only true shows the spinner; false, or null when no value has been set yet, shows the
        // form.
        if(it == true){
            showLoadingView()
        } else{
            showLoginForm()
        }
    }

    private fun onLoginButtonClicked(){
        val email = view!!.emailEditText.text
        val password = view!!.passwordEditText.text
        viewModel.onLoginButtonClicked(email.toString(), password.toString())
    }

    /**
     * The cast requires LoginActivity as host, or it throws ClassCastException; the model is
     * scoped to that activity, so its events reach LoginActivity's observers.
     */
    private fun obtainViewModel(): LoginViewModel = (activity as LoginActivity)
            .obtainViewModel(LoginViewModel::class.java)

    private fun showEmailNotValid(){
        view!!.emailEditText.error = getString(R.string.error_invalid_email)
    }

    private fun showPasswordNotValid(){
        view!!.passwordEditText.error = getString(R.string.error_invalid_password)
    }

    private fun showLoadingView(){
        view!!.loginProgress.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the form's layout space while loading.
        view!!.loginForm.visibility = View.INVISIBLE
    }

    private fun showLoginForm(){
        view!!.loginProgress.visibility = View.INVISIBLE
        view!!.loginForm.visibility = View.VISIBLE
    }

    fun showError(@StringRes message: Int?){
        // Null means there is no error, so nothing is shown.
        if(message != null) activity!!.toast(message)
    }

    companion object {

        /**
         * Gives the fragment an empty argument bundle; no arguments are read here.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
