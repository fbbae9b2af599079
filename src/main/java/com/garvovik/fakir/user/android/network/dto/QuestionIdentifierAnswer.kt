/*
 * One answer inside a set submission, with a question id and an answer number under ansNo.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class QuestionIdentifierAnswer(
        @SerializedName("id") val id: String,
        @SerializedName("ansNo") val answerNo: Int
)
