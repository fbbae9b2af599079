/*
 * Turns the answered questions into one answer-set request, sends it through networkCall while
 * isSubmitting marks the call, and reports the outcome as one-shot events.
 */
package com.garvovik.fakir.user.android.ui.main.questions

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.dto.AnswerSetQuestionsRequestDto
import com.garvovik.fakir.user.android.network.dto.QuestionIdentifierAnswer
import com.garvovik.fakir.user.android.network.networkCall
import com.garvovik.fakir.user.android.utils.SingleLiveEvent

class SubmissionViewModel(application: Application,
                          val networkCaller: NetworkCaller)
    : AndroidViewModel(application) {

    val isSubmitting = MutableLiveData<Boolean>()
    val promptToFillEvent = SingleLiveEvent<Void>()
    val errorEvent = SingleLiveEvent<Void>()
    val answeredSuccessfullyEvent = SingleLiveEvent<Void>()

    fun onSubmitClicked(setId: String?, questionsList: List<QuestionPresentationModel>) {
        // With a null set id nothing is sent and no event fires.
        if (setId != null) {
            val answerList = questionsList.map {
                // Any unanswered question aborts the submission and asks the user to fill all answers
                if (it.ansNo == null) {
                    promptToFillEvent.call()
                    // Because map is inline, this return leaves onSubmitClicked itself, so the
                    // prompt fires once and no request is built.
                    return
                } else {
                    QuestionIdentifierAnswer(it.id, it.ansNo!!)
                }
            }
            val request = AnswerSetQuestionsRequestDto(setId, answerList)
            // The first two callbacks raise and lower isSubmitting, three more raise the same
            // errorEvent, and one does nothing.
            networkCall({ isSubmitting.value = true },
                    { isSubmitting.value = false },
                    { errorEvent.call() },
                    {},
                    { errorEvent.call() },
                    { errorEvent.call() },
                    {
                        networkCaller.answerQuestionsSet(request)
                        // Runs only if answerQuestionsSet returns without throwing.
                        answeredSuccessfullyEvent.call()
                    })
        }
    }

    fun onFillAllQuestions() {
        // Lets the screen raise the same prompt itself.
        promptToFillEvent.call()
    }
}
