/*
 * Decides when the main screen must leave for login: a view check fires logoutEvent if the stored
 * session is not logged in, and an explicit logout clears that session first.
 */
package com.garvovik.fakir.user.android.ui.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.utils.SingleLiveEvent

class ContentViewModel(application: Application, val persistenceManager: PersistenceManager) : AndroidViewModel(application) {
    val logoutEvent = SingleLiveEvent<Void>()

    fun onViewCreated() {
        if (!persistenceManager.isLoggedIn) {
            logoutEvent.call()
            return
        }
    }

    fun onLogoutButtonClicked() {
        // The flag and token are cleared before firing, so a later onViewCreated check also sends
        // the user to login.
        persistenceManager.isLoggedIn = false
        persistenceManager.accessToken = ""
        logoutEvent.call()
    }
}
