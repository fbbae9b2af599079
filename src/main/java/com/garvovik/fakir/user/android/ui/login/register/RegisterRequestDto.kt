/*
 * Carries the registration fields for Gson, which writes each field under the JSON key given in
 * its SerializedName annotation.
 */
package com.garvovik.fakir.user.android.ui.login.register

import com.google.gson.annotations.SerializedName

class RegisterRequestDto(
        @field:SerializedName("username") val username: String,
        @field:SerializedName("password") val password: String,
        @field:SerializedName("fullName") val fullName: String,
        @field:SerializedName("phone") val phone: String
)
