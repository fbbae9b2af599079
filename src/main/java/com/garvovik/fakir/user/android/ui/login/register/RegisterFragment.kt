/*
 * Shows a registration form whose email field is prefilled with a username passed in through the
 * fragment arguments. User actions go to a RegisterViewModel obtained from the hosting
 * LoginActivity, and the fragment reacts to that view model's LiveData. The username is read in
 * onCreate, before any view exists, and is written into the field in onActivityCreated. Listeners
 * and observers are attached before viewModel.onViewCreated is called. Loading state swaps the
 * form for a progress bar, and errors and success show toasts.
 */
package com.garvovik.fakir.user.android.ui.login.register

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.utils.obtainViewModel
import org.jetbrains.anko.toast

class RegisterFragment : Fragment() {

    /**
     * Lazy, so the cast to LoginActivity happens on first use, after the fragment is attached; the
     * first use is in setupObservers.
     */
    private val viewModel by lazy { obtainViewModel() }
    private var username: String? = null

    companion object {
        /**
         * The username goes into the arguments bundle, so the framework keeps it across fragment
         * recreation, and onCreate reads it back.
         */
        fun newInstance(username: String): RegisterFragment {
            val fragment = RegisterFragment()
            val bundle = Bundle()
            bundle.putString(USERNAME, username)
            fragment.arguments = bundle
            return fragment
        }

        private const val USERNAME = "USERNAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = arguments?.getString(USERNAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextInputEditText>(R.id.registerEmailEditText)!!
                .setText(username)

        setupClickListeners()
        setupObservers()
        viewModel.onViewCreated()
    }

    private fun setupClickListeners() {
        view!!.findViewById<TextView>(R.id.loginTextView)!!.setOnClickListener {
            viewModel.onLoginTextViewClicked()
        }
        view!!.findViewById<Button>(R.id.emailRegisterButton)!!.setOnClickListener {
            // The field texts are read at click time, so empty fields arrive as empty strings;
            // they are passed in the order name, email, phone, password, confirmation.
            viewModel.onRegisterButtonClicked(
                    view!!.findViewById<TextInputEditText>(R.id.fullNameEditText)!!.text.toString(),
                    view!!.findViewById<TextInputEditText>(R.id.registerEmailEditText)!!.text.toString(),
                    view!!.findViewById<TextInputEditText>(R.id.phoneEditText)!!.text.toString(),
                    view!!.findViewById<TextInputEditText>(R.id.registerPasswordEditText)!!.text.toString(),
                    view!!.findViewById<TextInputEditText>(R.id.confirmPasswordEditText)!!.text.toString()
            )
        }
    }

    private fun setupObservers() {
        viewModel.showError.observe(this, Observer<Int> { onErrorMessage(it) })
        viewModel.isDataLoading.observe(this, Observer<Boolean> { onDataLoadingChanged(it) })
        viewModel.loggedInSuccessfullyEvent.observe(this, Observer<Void> {
            onRegisteredSuccessfully()
        })
    }

    private fun onErrorMessage(@StringRes res: Int?) {
        // A null resource id shows nothing.
        res?.let { activity!!.toast(it) }
    }

    private fun onDataLoadingChanged(isDataLoading: Boolean?) {
        // A null value counts as not loading, so the form is shown.
        if (isDataLoading == true) {
            view!!.findViewById<LinearLayout>(R.id.registerForm)!!.visibility = View.INVISIBLE
            view!!.findViewById<ProgressBar>(R.id.registerProgressBar)!!.visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.registerForm)!!.visibility = View.VISIBLE
            view!!.findViewById<ProgressBar>(R.id.registerProgressBar)!!.visibility = View.INVISIBLE
        }
    }

    private fun onRegisteredSuccessfully() {
        activity!!.toast("Registered successfully")
    }

    private fun obtainViewModel(): RegisterViewModel {
        // Throws ClassCastException if the host activity is not a LoginActivity.
        return (activity as LoginActivity).obtainViewModel(RegisterViewModel::class.java)
    }
}
