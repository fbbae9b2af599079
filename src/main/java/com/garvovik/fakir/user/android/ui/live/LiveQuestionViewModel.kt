/*
 * Drives a screen showing one live question with four answers, exposed to the view as LiveData
 * fields plus one-shot events for toasts, closing and logout. loadQuestion fills the texts and
 * resets every answer state to 0. onAnswerSelected marks the chosen answer 1 and the others 2, and
 * enables the button. onSubmitButtonClicked then sends the chosen number through networkCaller.
 * Submitting does nothing until a selection has set buttonActive, so calls must come in the order
 * load, select, submit.
 */
package com.garvovik.fakir.user.android.ui.live

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.networkCall
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.garvovik.fakir.user.android.utils.SingleLiveEvent
import com.garvovik.fakir.user.android.utils.dispatch
import kotlinx.coroutines.experimental.delay

class LiveQuestionViewModel(application: Application, val networkCaller: NetworkCaller,
                            val persistenceManager: PersistenceManager)
    : AndroidViewModel(application) {
    val questionText = MutableLiveData<String>()
    val ans1Text = MutableLiveData<String>()
    val ans2Text = MutableLiveData<String>()
    val ans3Text = MutableLiveData<String>()
    val ans4Text = MutableLiveData<String>()
    val ans1State = MutableLiveData<Int>()
    val ans2State = MutableLiveData<Int>()
    val ans3State = MutableLiveData<Int>()
    val ans4State = MutableLiveData<Int>()

    val buttonActive = MutableLiveData<Boolean>()
    val submitLoading = MutableLiveData<Boolean>()
    val showAnsweredView = MutableLiveData<Boolean>()

    val showToast = SingleLiveEvent<Int>()
    val finish = SingleLiveEvent<Void>()
    val logoutEvent = SingleLiveEvent<Void>()


    /**
     * When the user is not logged in, the logout event fires, but the fields below are still
     * filled.
     */
    fun loadQuestion(question: LiveQuestionModel) {
        if (!persistenceManager.isLoggedIn) {
            logoutEvent.dispatch()
        }

        questionText.value = question.questionText
        ans1Text.value = question.ans1
        ans2Text.value = question.ans2
        ans3Text.value = question.ans3
        ans4Text.value = question.ans4
        ans1State.value = 0
        ans2State.value = 0
        ans3State.value = 0
        ans4State.value = 0
        buttonActive.value = false
        showAnsweredView.value = false
        submitLoading.value = false
    }

    /**
     * Numbers outside 1..4 are ignored. Choosing 3 gives states 2, 2, 1, 2: every answer is first
     * set to 2, then the chosen one to 1.
     */
    fun onAnswerSelected(answerNumber: Int) {
        if (1 > answerNumber || 4 < answerNumber) return

        for (i in 1..4) {
            answerState(i).value = 2
        }
        answerState(answerNumber).value = 1
        buttonActive.value = true
    }

    private fun answerState(answerNumber: Int) = when (answerNumber) {
        1 -> ans1State
        2 -> ans2State
        3 -> ans3State
        4 -> ans4State
        else -> ans4State
    }

    fun onSubmitButtonClicked() {
        // A null value counts as inactive, so nothing is sent before loadQuestion and a selection.
        if (buttonActive.value != true) return

        // The first two blocks set and clear submitLoading around the call. Unauthorized responses
        // show the unknown-error text. The call block uses postValue, which may run off the main
        // thread. After answerLiveQuestion returns, it shows the answered view, waits
        // TIME_SHOWING_ANSWERED_MESSAGE, then fires finish.
        networkCall({
            submitLoading.value = true
        }, {
            submitLoading.value = false
        }, onConnectionError = {
            showToast.value = R.string.no_internet_connection
        }, onUnknownError = {
            showToast.value = R.string.unknown_error_occurred
        }, onUnauthorized = {
            showToast.value = R.string.unknown_error_occurred
        }, call = {
            val selectedAnswer = getSelectedAnswer()
            networkCaller.answerLiveQuestion(selectedAnswer)
            showAnsweredView.postValue(true)
            delay(TIME_SHOWING_ANSWERED_MESSAGE)
            finish.postValue(null)
        })

    }

    /**
     * Returns the first answer whose state is 1, or 0 when none is marked, as right after
     * loadQuestion.
     */
    private fun getSelectedAnswer(): Int {
        for (i in 1..4) {
            if (answerState(i).value == 1) return i
        }

        return 0
    }

    /**
     * Closes the screen without submitting anything.
     */
    fun finish() {
        finish.postValue(null)
    }


    companion object {
        /**
         * Milliseconds the answered view stays visible before finish is posted.
         */
        const val TIME_SHOWING_ANSWERED_MESSAGE = 3000L
    }
}
