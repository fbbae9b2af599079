/*
 * Status strings compared with BasicResponse.status; "0" is success, the rest name error kinds.
 */
package com.garvovik.fakir.user.android.network

object CommonCodes {
    const val BASIC_SUCCESS = "0"
    const val UNAUTHENTICATED = "10"
    const val INVALID_REQUEST = "11"
    const val UNKNOWN_ERROR = "12"
    const val NOT_FOUND_ERROR = "13"
    const val OUTDATED_APP  = "14"
}
