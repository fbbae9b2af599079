/*
 * Loads a question set through NetworkCaller and exposes the result as LiveData. getQuestionList
 * runs the request through networkCall, and each of its four error callbacks sets ERROR_LOADING. A
 * response with status USER_ALREADY_ANSWERED goes to onAnsweredSuccessfully. Any other response
 * goes to showList, which maps the questions and chooses EMPTY_LIST or QUESTIONS_LIST.
 */
package com.garvovik.fakir.user.android.ui.main.questions

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.network.DataResponse
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.dto.SetQuestionsResponseDto
import com.garvovik.fakir.user.android.network.networkCall

class QuestionsViewModel(application: Application, val networkCaller: NetworkCaller) : AndroidViewModel(application) {
    val questionsList = MutableLiveData<List<QuestionPresentationModel>>()
    val setId = MutableLiveData<String>()
    val uiState = MutableLiveData<UiState>()

    enum class UiState {
        QUESTIONS_LIST,
        EMPTY_LIST,
        ERROR_LOADING,
        ANSWERED_SUCCESSFULLY,
        DATA_LOADING
    }

    fun getQuestionList() {
        // The second parameter of networkCall keeps its default value
        networkCall({
            // These callbacks use value rather than postValue, so they must run on the main
            // thread.
            uiState.value = UiState.DATA_LOADING
        }, onConnectionError = {
            uiState.value = UiState.ERROR_LOADING
        }, onUnauthorized = {
            uiState.value = UiState.ERROR_LOADING
        }, onInvalidRequest = {
            uiState.value = UiState.ERROR_LOADING
        }, onUnknownError = {
            uiState.value = UiState.ERROR_LOADING
        }) {
            val response = networkCaller.getQuestionsSet()
            if (response.status == SetQuestionsResponseDto.USER_ALREADY_ANSWERED) {
                onAnsweredSuccessfully()
            } else {
                showList(response)
            }
        }
    }

    private fun showList(response: DataResponse<SetQuestionsResponseDto>) {
        val questions = response.dto?.questions?.map {
            QuestionPresentationModel(it.id, it.questionText, it.ans1, it.ans2, it.ans3, it.ans4)
        }

        // A null dto, a null questions list or zero questions all give EMPTY_LIST, and setId and
        // questionsList then keep their previous values.
        if (questions == null || questions.isEmpty())
            uiState.postValue(UiState.EMPTY_LIST)
        else {
            uiState.postValue(UiState.QUESTIONS_LIST)
            // The !! cannot fail here, because a non-null questions list means dto was non-null.
            setId.postValue(response.dto!!.id)
            questionsList.postValue(questions)
        }
    }

    fun onAnsweredSuccessfully() {
        // postValue lets this be called from a background thread as well as the main thread.
        uiState.postValue(UiState.ANSWERED_SUCCESSFULLY)
    }
}
