/*
 * Backs the registration screen: it validates the form, normalizes the phone number, and then runs
 * a register call followed by a token request through networkCall. Results reach the view only
 * through LiveData. isDataLoading brackets the request through the before and final callbacks,
 * showError carries string resource ids, and two SingleLiveEvent fields signal navigation. The
 * token and the logged-in flag are written only after both network calls succeed.
 */
package com.garvovik.fakir.user.android.ui.login.register

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.network.CommonCodes
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.UnknownErrorException
import com.garvovik.fakir.user.android.network.networkCall
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.utils.SingleLiveEvent
import com.garvovik.fakir.user.android.utils.dispatch

class RegisterViewModel(application: Application,
                        private val networkCaller: NetworkCaller,
                        private val persistenceManager: PersistenceManager) : AndroidViewModel(application) {
    val isDataLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loginClickedEvent = SingleLiveEvent<Void>()
    val loggedInSuccessfullyEvent = SingleLiveEvent<Void>()
    /**
     * Holds a string resource id, not text; postValue is used by the handlers reached inside the
     * suspending call.
     */
    val showError = SingleLiveEvent<Int>()


    fun onViewCreated() {
        isDataLoading.value = false
    }

    fun onLoginTextViewClicked() {
        loginClickedEvent.dispatch()
    }

    private fun anyFieldEmpty(name: String, email: String, phone: String, password: String, confirmPassword: String): Boolean {
        return name.isEmpty() || email.isEmpty() || phone.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()
    }

    /**
     * The checks run in order, so an empty field is reported before a password mismatch, and both
     * before the phone format; only input passing all three reaches the network.
     */
    fun onRegisterButtonClicked(name: String, email: String, phone: String, password: String, confirmPassword: String) {
        when {
            anyFieldEmpty(name, email, phone, password, confirmPassword) -> showError.value = R.string.fill_all_fields
            password != confirmPassword -> showError.value = R.string.passwords_not_matching
            else -> {
                // A null result skips the request entirely and shows the invalid-phone error
                // instead.
                val sanitizedPhone = getValidPhoneNumber(phone)
                if (sanitizedPhone != null)
                    networkCall(
                            before = { isDataLoading.value = true },
                            `final` = { isDataLoading.value = false },
                            onConnectionError = { showError.value = R.string.no_internet_connection },
                            onInvalidRequest = { showError.value = R.string.unknown_error_occurred },
                            onUnknownError = { showError.value = R.string.unknown_error_occurred },
                            call = {
                                val response = networkCaller.register(RegisterRequestDto(email.trim(), password, name.trim(), sanitizedPhone))
                                if (response.status != CommonCodes.BASIC_SUCCESS)
                                    handleRegistrationErrorCases(response.status)
                                else {
                                    // A second request logs in with the same trimmed email and
                                    // untrimmed password; a null token throws before anything is
                                    // persisted, so isLoggedIn stays unchanged.
                                    val tokenResponse = networkCaller.getToken(email.trim(), password)
                                    persistenceManager.accessToken = tokenResponse.dto?.token ?: throw UnknownErrorException()
                                    persistenceManager.isLoggedIn = true
                                    onLoggedInSuccessfully()
                                }
                            }
                    )
                else onPhoneInvalid()
            }
        }

    }

    /**
     * Any unrecognized status throws UnknownErrorException out of the call block.
     */
    internal suspend fun handleRegistrationErrorCases(status: String) {
        when (status) {
            RegisterCodes.USER_EXIST -> onUserExist()
            RegisterCodes.PHONE_EXIST -> onPhoneExist()
            RegisterCodes.WRONG_PHONE -> onPhoneInvalid()
            else -> throw UnknownErrorException()
        }
    }

    private fun onLoggedInSuccessfully() {
        loggedInSuccessfullyEvent.dispatch()
    }

    private fun onPhoneInvalid() {
        showError.postValue(R.string.enter_valid_phone)
    }

    private fun onPhoneExist() {
        showError.postValue(R.string.phone_exist)
    }

    private fun onUserExist() {
        showError.postValue( R.string.email_exist)
    }

    /**
     * Adds the 249 prefix according to length, then accepts any result of 10 to 13 characters. For
     * example, "0912345678" (10) becomes "249912345678" (12), and "00249912345678" (14) loses both
     * zeros to give the same 12-character form.
     */
    private fun getValidPhoneNumber(rawPhone: String): String? {
        var phone = rawPhone.trim()

        when (phone.length) {
            // A 9-digit number starting with 0 keeps its length and fails the final range check.
            9 -> { // 924........ -> 249924......
                if (!phone.startsWith("0")) {
                    phone = "249" + phone
                }
            }
            10 -> { //099...... -> 24999......
                if (phone.startsWith("0"))
                    // A second leading zero rejects the number; otherwise trimStart removes only
                    // the single leading 0.
                    phone = when (phone[1]) {
                        '0' -> return null
                        else -> "249" + phone.trimStart('0')
                    }
            }
            // Twelve characters pass the final check whatever the prefix.
            12 -> { // 249824...... -> unchanged
                if (phone.startsWith("249")) {
                }
            }
            13 -> { // +249824....... -> dec +
                if (phone.startsWith("+249")) {
                    phone = phone.trimStart('+')
                }
            }
            14 -> { // 00249824....... -> dec 00
                if (phone.startsWith("00249")) {
                    phone = phone.trimStart('0')
                }
            }

            else -> {

            }
        }

        // Lengths 11 and 13 can arrive here unchanged, from the else branch or a non-matching
        // prefix, and are accepted.
        return when (phone.length) {
            in 10..13 -> phone
            else -> null
        }
    }
}
