/*
 * Reply for a live question: isShowLive is a required boolean, while the question text and the
 * four answers are nullable and default to null, so callers must handle their absence.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class GetLiveQuestionResponseDto(
        @SerializedName("isShowLive") val isShowLive: Boolean,
        @SerializedName("questionText") val questionText: String? = null,
        @SerializedName("ans1") val ans1: String? = null,
        @SerializedName("ans2") val ans2: String? = null,
        @SerializedName("ans3") val ans3: String? = null,
        @SerializedName("ans4") val ans4: String? = null
)
