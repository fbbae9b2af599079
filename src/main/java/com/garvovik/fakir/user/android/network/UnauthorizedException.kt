/*
 * Exception for unauthenticated calls; the message defaults to empty.
 */
package com.garvovik.fakir.user.android.network

class UnauthorizedException(msg: String = "") : Exception(msg)
