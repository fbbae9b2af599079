/*
 * Exception for unclassified failures; the message defaults to empty.
 */
package com.garvovik.fakir.user.android.network

class UnknownErrorException(msg: String = "") : Exception(msg)
