/*
 * Suspend facade over MainApi. Each method builds the Retrofit Call from plain arguments and
 * returns whatever executeCall yields for it. Request DTOs and the Basic authorization header are
 * built here, so callers never construct Retrofit types.
 */
package com.garvovik.fakir.user.android.network

import com.garvovik.fakir.user.android.network.dto.AnswerLiveQuestionRequestDto
import com.garvovik.fakir.user.android.network.dto.AnswerSetQuestionsRequestDto
import com.garvovik.fakir.user.android.network.dto.GetLiveQuestionRequestDto
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.ui.login.register.RegisterRequestDto
import okhttp3.Credentials

class NetworkCaller(
    private val api: MainApi,
    private val persistenceManager: PersistenceManager
) {

    /**
     * Credentials.basic yields "Basic " plus base64 of "email:password", encoded in ISO-8859-1 by
     * default.
     */
    suspend fun getToken(email: String, password: String) = executeCall(
        api.token(Credentials.basic(email, password))
    )

    suspend fun login() = executeCall(api.login())

    suspend fun register(register: RegisterRequestDto) = executeCall(api.register(register))

    suspend fun getLiveQuestion(isPeriodicCheck: Boolean) = executeCall(
        api.getLiveQuestion(GetLiveQuestionRequestDto(isPeriodicCheck))
    )

    /**
     * The option number is sent as given, with no range check here.
     */
    suspend fun answerLiveQuestion(optionNumber: Int) = executeCall(
        api.answerLiveQuestion(AnswerLiveQuestionRequestDto(optionNumber))
    )

    suspend fun checkVersionCode() = executeCall(api.checkVersionCode())

    suspend fun getAccountInfo() = executeCall(api.getAccountInfo())

    suspend fun getQuestionsSet() = executeCall(api.getQuestionSet())

    suspend fun answerQuestionsSet(answerSetQuestionsRequestDto: AnswerSetQuestionsRequestDto) = executeCall(api.answerQuestions(answerSetQuestionsRequestDto))
}
