/*
 * Holds the three account fields the account screen displays, all non-null.
 */
package com.garvovik.fakir.user.android.ui.main.account

class AccountPresentationModel(
        val fullName: String,
        val phone:String,
        val email:String
)
