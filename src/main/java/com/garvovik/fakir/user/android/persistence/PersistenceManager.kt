/*
 * Wraps one private SharedPreferences file in typed properties for login state, token, base URL,
 * cached username and the live-question notification id. Getters read directly with defaults, and
 * setters write through one shared editor and apply asynchronously.
 */
package com.garvovik.fakir.user.android.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class PersistenceManager(context: Context) {
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Created once and reused; every setter and deleteAll call apply, so edits never stay pending.
     */
    @SuppressLint("CommitPrefEdits")
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun deleteAll() {
        // These are read before clear, because afterwards the getters would return only defaults;
        // they are written back once the clear is applied.
        val baseUrl = baseUrl
        val cachedUsername = cachedLoggedInUsername
        editor.clear().apply()
        this.baseUrl = baseUrl
        cachedLoggedInUsername = cachedUsername
    }

    var isLoggedIn: Boolean
        get() = sharedPreferences.getBoolean(LOGIN_STATE, false)
        set(loggedIn) = editor.putBoolean(LOGIN_STATE, loggedIn).apply()

    var accessToken: String
        get() = sharedPreferences.getString(ACCESS_TOKEN, NO_TOKEN)!!
        set(token) = editor.putString(ACCESS_TOKEN, token).apply()

    var baseUrl: String
        get() = sharedPreferences.getString(BASE_URL_NAME, BASE_URL)!!
        set(baseUrl) = editor.putString(BASE_URL_NAME, baseUrl).apply()

    var cachedLoggedInUsername: String
        get() = sharedPreferences.getString(CACHED_LOGGED_IN_USERNAME, "")!!
        set(username) = editor.putString(CACHED_LOGGED_IN_USERNAME, username).apply()

    /**
     * Defaults to -1 when no notification id has been stored.
     */
    var liveQuestionNotificationId: Int
        get() = sharedPreferences.getInt(LIVE_QUESTION_NOTIFICATION_ID, -1)
        set(id) = editor.putInt(LIVE_QUESTION_NOTIFICATION_ID, id).apply()

    companion object {
        private const val PREFS_NAME = "PassengerSharedPreferences"

        private const val LOGIN_STATE = "LOGIN_STATE"
        private const val CACHED_LOGGED_IN_USERNAME = "CACHED_LOGGED_IN_USERNAME"
        private const val ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val LIVE_QUESTION_NOTIFICATION_ID = "LIVE_QUESTION_NOTIFICATION_ID"
        private const val BASE_URL_NAME = "BASE_URL_NAME"

        private const val NO_TOKEN = ""

        private const val BASE_URL = "http://203.0.113.10:4567/"
    }
}
