/*
 * String codes for broadcast message kinds and the users topic name.
 */
package com.garvovik.fakir.user.android.notification

object Constants {
    //Broadcast messages
    const val BROADCAST_MESSAGE = "20"
    const val BASE_URL_CHANGED = "10"

    const val USERS_TOPIC = "users"
}
