/*
 * Gson writes the chosen answer number into a JSON body under ansNo.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class AnswerLiveQuestionRequestDto(
        @SerializedName("ansNo") val answerNo: Int
)
