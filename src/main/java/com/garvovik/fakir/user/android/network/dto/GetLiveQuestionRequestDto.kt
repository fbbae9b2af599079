/*
 * Request body with one flag, isPeriodicCheck, which defaults to true when not passed.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class GetLiveQuestionRequestDto(
        @SerializedName("isPeriodicCheck") val isPeriodicCheck: Boolean = true
)
