/*
 * Validates the login form, then fetches a token and logs in, reporting each outcome to the UI
 * through LiveData fields. onLoginButtonClicked fires a validation event instead of calling the
 * network when input fails. The network steps run inside networkCall, whose lambdas set
 * isDataLoading and pick a string resource for showError.
 */
package com.garvovik.fakir.user.android.ui.login.login

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.UnknownErrorException
import com.garvovik.fakir.user.android.network.networkCall
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.utils.SingleLiveEvent

class LoginViewModel(application: Application,
                     private val networkCaller: NetworkCaller,
                     private val persistenceManager: PersistenceManager)
    : AndroidViewModel(application) {

    /**
     * Holds no value until onViewCreated sets it to false.
     */
    val isDataLoading = MutableLiveData<Boolean>()

    val loggedInSuccessfullyEvent = SingleLiveEvent<Void>()
    val registerClickedEvent = SingleLiveEvent<String>()
    val showError = SingleLiveEvent<Int>()
    val emailNotValidEvent = SingleLiveEvent<Void>()
    val passwordNotValidEvent = SingleLiveEvent<Void>()


    fun onViewCreated() {
        isDataLoading.value = false
    }

    fun onLoginButtonClicked(email: String, password: String) {

        // The email is checked first, so when both inputs are invalid only emailNotValidEvent
        // fires.
        if (!isEmailValid(email)) {
            emailNotValidEvent.call()
            return
        }

        if (!isPasswordValid(password)) {
            passwordNotValidEvent.call()
            return
        }

        networkCall({
            isDataLoading.value = true
        }, {
            isDataLoading.value = false
        }, {
            showError.value = R.string.no_internet_connection
        }, {
            showError.value = R.string.unknown_error_occurred
        }, {
            showError.value = R.string.wrong_credentials
        }, {
            showError.value = R.string.unknown_error_occurred
        }) {

            val tokenResponse = networkCaller.getToken(email, password)
            // A response with no dto or no token becomes UnknownErrorException, so it goes through
            // the same error handling as other failures.
            val token = tokenResponse.dto?.token ?: throw UnknownErrorException()
            // The token and loggedIn flag are written before login() runs, as AuthInterceptor sends
            // the token only once logged in, and cleared again if login() fails.
            persistenceManager.accessToken = token
            persistenceManager.isLoggedIn = true

            try {
                networkCaller.login()
            } catch (e: Exception) {
                persistenceManager.isLoggedIn = false
                persistenceManager.accessToken = ""
                // Rethrowing lets networkCall handle the failure and skips
                // loggedInSuccessfullyEvent.
                throw e
            }
            loggedInSuccessfullyEvent.call()
        }
    }

    /**
     * Only the length is checked: "abc" fails and "a@bc" passes, with no format check.
     */
    private fun isEmailValid(email: String) = email.length > 3
    /**
     * Any single character, even a space, passes.
     */
    private fun isPasswordValid(password: String) = password.isNotEmpty()

    fun onRegisterClicked(username: String) {
        registerClickedEvent.value = username
    }
}
