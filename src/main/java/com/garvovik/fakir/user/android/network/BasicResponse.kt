/*
 * JSON envelope; status stays "-1", matching no CommonCodes value, when absent.
 */
package com.garvovik.fakir.user.android.network

import com.google.gson.annotations.SerializedName

open class BasicResponse(
    @SerializedName("status") var status: String = "-1",
    @SerializedName("msg") var message: String? = null
)
