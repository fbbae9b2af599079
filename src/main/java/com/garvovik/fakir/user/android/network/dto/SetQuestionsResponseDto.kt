/*
 * Reply holding a set id and its questions, where questions is nullable and may be absent.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class SetQuestionsResponseDto(
        @SerializedName("id") val id: String,
        @SerializedName("questions") val questions: List<SetQuestionDto>? = null
){
    /**
     * Code and message for a user who already answered this set.
     */
    companion object {
        const val USER_ALREADY_ANSWERED = "1"
        const val USER_ALREADY_ANSWERED_MSG = "user already answered before"
    }
}
