/*
 * Holds the payload "type" value that marks a live question.
 */
package com.garvovik.fakir.user.android.notification

object NotificationTypes {
    const val LIVE_QUESTION = "0"
}
