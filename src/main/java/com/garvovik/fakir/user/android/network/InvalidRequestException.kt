/*
 * Exception for rejected requests; the message defaults to empty.
 */
package com.garvovik.fakir.user.android.network

class InvalidRequestException(msg: String = "") : Exception(msg)
