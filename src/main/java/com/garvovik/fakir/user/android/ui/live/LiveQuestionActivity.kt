/*
 * Shows one live multiple-choice question with four answers and a submit button, and all of its
 * screen state comes from a view model. onCreate registers the observers and click listeners
 * before loading the question, so the observers are in place when the first values arrive. Answer
 * taps and submits go to the view model. It sends back texts, per-answer states, button and
 * loading flags, toasts, the thank-you view, and finish or logout events. The question is parsed
 * from a JSON intent extra only on first creation, and opening the screen also cancels the live
 * question notification.
 */
package com.garvovik.fakir.user.android.ui.live

import android.app.NotificationManager
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.garvovik.fakir.user.android.utils.app
import com.garvovik.fakir.user.android.utils.obtainViewModel
import kotlinx.android.synthetic.main.activity_live_question.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast

class LiveQuestionActivity : AppCompatActivity() {

    /**
     * The view model is created lazily on first use, which is in setupObservers, after the layout
     * has been set.
     */
    private val viewModel: LiveQuestionViewModel by lazy {
        obtainViewModel(LiveQuestionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_question)

        setupObservers()
        setupClickListeners()
        dismissNotification()

        // A recreated activity skips this step, so the question is not parsed or loaded again.
        if (savedInstanceState == null) {
            // Gson returns null when the extra is missing or empty, and then the view model is
            // told to finish instead of loading.
            val question = Gson().fromJson(intent.getStringExtra("question"), LiveQuestionModel::class.java)
            if (question != null)
                viewModel.loadQuestion(question)
            else
                viewModel.finish()
        }
    }

    private fun dismissNotification() {
        val persistenceManager = app.component.persistenceManager
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is cancelled by the id kept in the persistence manager, so opening the
        // screen clears that notification.
        notificationManager.cancel(persistenceManager.liveQuestionNotificationId)
    }

    private fun setupClickListeners() {
        // Answers are numbered 1 to 4, matching ans1State to ans4State, and the view model decides
        // the states that follow.
        ans1Layout.setOnClickListener { viewModel.onAnswerSelected(1) }
        ans2Layout.setOnClickListener { viewModel.onAnswerSelected(2) }
        ans3Layout.setOnClickListener { viewModel.onAnswerSelected(3) }
        ans4Layout.setOnClickListener { viewModel.onAnswerSelected(4) }
        submitLiveQuestionButton.setOnClickListener { viewModel.onSubmitButtonClicked() }
    }

    private fun setupObservers() {
        viewModel.questionText.observe(this, Observer { questionBodyTextView.text = it })
        viewModel.ans1Text.observe(this, Observer { ans1TextView.text = it })
        viewModel.ans2Text.observe(this, Observer { ans2TextView.text = it })
        viewModel.ans3Text.observe(this, Observer { ans3TextView.text = it })
        viewModel.ans4Text.observe(this, Observer { ans4TextView.text = it })
        viewModel.ans1State.observe(this, Observer { setAnswerState(it, ans1Layout) })
        viewModel.ans2State.observe(this, Observer { setAnswerState(it, ans2Layout) })
        viewModel.ans3State.observe(this, Observer { setAnswerState(it, ans3Layout) })
        viewModel.ans4State.observe(this, Observer { setAnswerState(it, ans4Layout) })
        viewModel.buttonActive.observe(this, Observer { onButtonStateChanged(it) })
        viewModel.submitLoading.observe(this, Observer { onSubmitLoadingStateChanged(it) })
        viewModel.showToast.observe(this, Observer { showToast(it) })
        viewModel.showAnsweredView.observe(this, Observer { onShowAnsweredView(it) })
        viewModel.finish.observe(this, Observer { finish() })
        viewModel.logoutEvent.observe(this, Observer { logout() })
    }

    /**
     * Only codes 0, 1 and 2 change the background; null or any other value, such as 3, leaves the
     * current background as it is.
     */
    private fun setAnswerState(state: Int?, answerLayout: LinearLayout?) {
        println("State set to $state for ${answerLayout?.id}")
        // 0 Active, 1 Selected, 2 Disabled
        if (state == 0)
            answerLayout?.setBackgroundResource(R.drawable.answer_active)
        else if (state == 1)
            answerLayout?.setBackgroundResource(R.drawable.answer_selected)
        else if (state == 2)
            answerLayout?.setBackgroundResource(R.drawable.answer_disabled)
    }

    /**
     * A null value counts as inactive. Only the background changes, and the click listener stays
     * attached either way.
     */
    private fun onButtonStateChanged(isActive: Boolean?) {
        if (isActive == true)
            submitLiveQuestionButton.setBackgroundResource(R.drawable.answer_active)
        else
            submitLiveQuestionButton.setBackgroundResource(R.drawable.answer_disabled)
    }

    /**
     * A null value counts as not loading. INVISIBLE keeps the button's space, so the progress bar
     * and the button swap in place.
     */
    private fun onSubmitLoadingStateChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            submitLiveQuestionButton.visibility = View.INVISIBLE
            submitLiveQuestionProgressBar.visibility = View.VISIBLE
        } else {
            submitLiveQuestionButton.visibility = View.VISIBLE
            submitLiveQuestionProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * The value is a string resource id, and a null value shows no toast.
     */
    private fun showToast(@StringRes text: Int?) {
        text?.let { toast(text) }
    }

    /**
     * A null value keeps the question visible and the thank-you layout hidden.
     */
    private fun onShowAnsweredView(showAnsweredView: Boolean?) {
        if (showAnsweredView == true){
            thankYouLayout.visibility = View.VISIBLE
            liveQuestionLayout.visibility = View.GONE
        } else {
            thankYouLayout.visibility = View.GONE
            liveQuestionLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The login screen is started and this activity is finished, so pressing back does not return
     * to the question.
     */
    private fun logout() {
        startActivity(intentFor<LoginActivity>())
        finish()
    }

}
