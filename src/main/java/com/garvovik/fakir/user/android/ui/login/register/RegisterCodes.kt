/*
 * Groups three distinct string codes for the registration outcomes named below.
 */
package com.garvovik.fakir.user.android.ui.login.register

object RegisterCodes {
    const val USER_EXIST = "1"
    const val PHONE_EXIST = "2"
    const val WRONG_PHONE = "3"
}
