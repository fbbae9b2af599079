/*
 * Exception for failed connections; the message defaults to empty.
 */
package com.garvovik.fakir.user.android.network

class ConnectionErrorException(msg: String = "") : Exception(msg)
