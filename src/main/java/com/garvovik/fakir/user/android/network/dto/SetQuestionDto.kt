/*
 * One question of a set, with its four answers nullable; the JSON keys identifier and body map to
 * the properties id and questionText.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class SetQuestionDto(
        @SerializedName("identifier") val id: String,
        @SerializedName("body") val questionText: String,
        @SerializedName("ans1") val ans1: String? = null,
        @SerializedName("ans2") val ans2: String? = null,
        @SerializedName("ans3") val ans3: String? = null,
        @SerializedName("ans4") val ans4: String? = null
)
