/*
 * Retrofit declaration of the backend endpoints. Each one is a POST returning a Call of
 * BasicResponse or of DataResponse wrapping a DTO. Bodies and responses are converted by the Gson
 * factory from NetworkCallerModule. Relative paths resolve against the base URL stored in
 * PersistenceManager.
 */
package com.garvovik.fakir.user.android.network

import com.garvovik.fakir.user.android.network.dto.AccountResponseDto
import com.garvovik.fakir.user.android.network.dto.AnswerLiveQuestionRequestDto
import com.garvovik.fakir.user.android.network.dto.AnswerSetQuestionsRequestDto
import com.garvovik.fakir.user.android.network.dto.GetLiveQuestionRequestDto
import com.garvovik.fakir.user.android.network.dto.GetLiveQuestionResponseDto
import com.garvovik.fakir.user.android.network.dto.JwtTokenDto
import com.garvovik.fakir.user.android.network.dto.LoginResponseDto
import com.garvovik.fakir.user.android.network.dto.SetQuestionsResponseDto
import com.garvovik.fakir.user.android.network.dto.VersionCodeResponseDto
import com.garvovik.fakir.user.android.ui.login.register.RegisterRequestDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MainApi {

    /**
     * Has no body parameter, so Retrofit sends an empty request body.
     */
    @POST("api/public/user/v1/version")
    fun checkVersionCode(): Call<DataResponse<VersionCodeResponseDto>>

    /**
     * The caller supplies the whole Authorization value; NetworkCaller passes an HTTP Basic
     * header, and the reply carries a JWT DTO.
     */
    @POST("oauth/token")
    fun token(@Header("Authorization") basicAuthHeader: String): Call<DataResponse<JwtTokenDto>>

    @POST("api/public/user/v1/register")
    fun register(@Body register: RegisterRequestDto): Call<BasicResponse>

    /**
     * Takes no arguments, so anything identifying the user must come from the OkHttp client, such
     * as its interceptors.
     */
    @POST("api/user/v1/login")
    fun login(): Call<DataResponse<LoginResponseDto>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths above; the same holds for the live answer
     * endpoint.
     */
    @POST("/api/user/v1/live/question")
    fun getLiveQuestion(@Body getLiveQuestionRequestDto: GetLiveQuestionRequestDto): Call<DataResponse<GetLiveQuestionResponseDto>>

    @POST("/api/user/v1/live/answer")
    fun answerLiveQuestion(@Body answerLiveQuestionRequestDto: AnswerLiveQuestionRequestDto): Call<BasicResponse>

    @POST("api/user/v1/account")
    fun getAccountInfo(): Call<DataResponse<AccountResponseDto>>

    @POST("api/user/v1/set/questions")
    fun getQuestionSet(): Call<DataResponse<SetQuestionsResponseDto>>

    @POST("api/user/v1/set/answer")
    fun answerQuestions(@Body answerSetQuestionsRequestDto: AnswerSetQuestionsRequestDto): Call<BasicResponse>
}
