/*
 * Gson maps the login reply's fullName and phone keys into these two fields.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class LoginResponseDto(
        @SerializedName("fullName") val fullName: String,
        @SerializedName("phone") val phone: String
)
