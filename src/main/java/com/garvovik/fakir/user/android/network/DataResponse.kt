/*
 * Typed payload under "data"; status defaults to "0" here, so a body without status reads as
 * success.
 */
package com.garvovik.fakir.user.android.network

import com.google.gson.annotations.SerializedName

class DataResponse<T>(
    @SerializedName("data") val dto: T? = null,
    status: String = CommonCodes.BASIC_SUCCESS,
    message: String? = null
) : BasicResponse(status, message)
