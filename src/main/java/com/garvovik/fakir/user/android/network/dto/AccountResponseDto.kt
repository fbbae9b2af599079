/*
 * Gson maps a JSON account object into this holder for full name, phone and email.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class AccountResponseDto(
        @SerializedName("fullName") val fullName: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("email") val email: String
)
