/*
 * Request body pairing a set's id with its list of per-question answers.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class AnswerSetQuestionsRequestDto(
        @SerializedName("id") val setId: String,
        @SerializedName("answers") val answers: List<QuestionIdentifierAnswer>
)
