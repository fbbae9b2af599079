/*
 * Gson body for the login token, read from its "token" field.
 */
package com.garvovik.fakir.user.android.network.dto

import com.google.gson.annotations.SerializedName

class JwtTokenDto(
        @SerializedName("token") val token: String
)
