/*
 * Shows the user's account details and a logout button, using AccountViewModel for loading and
 * ContentViewModel for logout, both obtained through the hosting MainActivity. onActivityCreated
 * registers the observers before asking for the account, so the loading flag and the result reach
 * the views. Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
 * and are not stacked when it is recreated. showLoadingView and showAccountInfo together switch
 * between three panes: progress bar, details and failure text.
 */
package com.garvovik.fakir.user.android.ui.main.account

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.main.ContentViewModel
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.utils.obtainViewModel

class AccountFragment : Fragment() {
    companion object {
        fun newInstance(): AccountFragment{
            return AccountFragment()
        }
    }

    /**
     * Lazy so activity is read only on first use, after attachment; the cast throws if the host is
     * not MainActivity.
     */
    private val viewModel: AccountViewModel by lazy {
        (activity as MainActivity).obtainViewModel(AccountViewModel::class.java)
    }
    private val mainViewModel: ContentViewModel by lazy {
        (activity as MainActivity).obtainViewModel(ContentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }


    /**
     * Observers must be in place before getAccountInfo runs, or an early change to isLoading or
     * accountInfo would be missed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
        setupClickListeners()
        viewModel.getAccountInfo()
    }

    private fun setupClickListeners() {
        // The safe call means a layout without this button silently gets no logout listener,
        // unlike the asserted lookups elsewhere.
        view!!.findViewById<Button>(R.id.accountLogoutButton)
                ?.setOnClickListener { mainViewModel.onLogoutButtonClicked() }
    }

    private fun setupObservers() {
        viewModel.isLoading.observe(viewLifecycleOwner, Observer(this::showLoadingView))
        viewModel.accountInfo.observe(viewLifecycleOwner, Observer(this::showAccountInfo))
    }

    /**
     * A null value counts as not loading. Loading hides the details and the failure text; when it
     * ends only the progress bar goes, as showAccountInfo has already shown the details or the
     * failure text.
     */
    private fun showLoadingView(isLoading: Boolean?) {
        // Only true shows the spinner, so both false and null fall to the else branch.
        if (isLoading == true){
            view!!.findViewById<LinearLayout>(R.id.accountInfoView)!!.visibility = View.GONE
            view!!.findViewById<ProgressBar>(R.id.accountProgressBar)!!.visibility  = View.VISIBLE
            view!!.findViewById<TextView>(R.id.failedToLoadAccountTextView)?.visibility = View.GONE
        }else {
            view!!.findViewById<ProgressBar>(R.id.accountProgressBar)!!.visibility  = View.GONE
        }
    }

    /**
     * The lint warning is suppressed because the phone text is built by concatenation rather than
     * from a string resource.
     */
    @SuppressLint("SetTextI18n")
    private fun showAccountInfo(info: AccountPresentationModel?) {
        // A null result is treated as a failed load: the spinner and details are hidden and the
        // failure text shown.
        if (info == null){
            view!!.findViewById<ProgressBar>(R.id.accountProgressBar)!!.visibility  = View.GONE
            view!!.findViewById<LinearLayout>(R.id.accountInfoView)!!.visibility  = View.GONE
            view!!.findViewById<TextView>(R.id.failedToLoadAccountTextView)?.visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.accountInfoView)!!.visibility  = View.VISIBLE
            view!!.findViewById<ProgressBar>(R.id.accountProgressBar)!!.visibility  = View.GONE
            view!!.findViewById<TextView>(R.id.failedToLoadAccountTextView)?.visibility = View.GONE

            view!!.findViewById<TextView>(R.id.nameTextView)!!.text = info.fullName
            view!!.findViewById<TextView>(R.id.emailTextView)!!.text = info.email
            // The phone is stored without a leading plus, so a value of 15551234 is shown as
            // +15551234.
            view!!.findViewById<TextView>(R.id.phoneTextView)!!.text = "+${info.phone}"
        }
    }

}
