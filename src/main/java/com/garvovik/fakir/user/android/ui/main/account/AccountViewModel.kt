/*
 * Loads account details through NetworkCaller and exposes them, with a loading flag, as LiveData
 * for the UI to observe. getAccountInfo hands networkCall some callbacks and a request block,
 * which maps the response into an AccountPresentationModel.
 */
package com.garvovik.fakir.user.android.ui.main.account

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.networkCall

class AccountViewModel(application: Application, private val networkCaller: NetworkCaller) : AndroidViewModel(application) {

    val accountInfo = MutableLiveData<AccountPresentationModel>()
    val isLoading = MutableLiveData<Boolean>()

    fun getAccountInfo() {
        // Besides toggling isLoading, the four remaining callbacks each set accountInfo to null,
        // so observers see null rather than earlier data in those cases.
        networkCall(
                { isLoading.value = true },
                { isLoading.value = false },
                { accountInfo.value = null },
                { accountInfo.value = null },
                { accountInfo.value = null },
                { accountInfo.value = null })
        {
            val response = networkCaller.getAccountInfo()
            // A null dto or null field becomes an empty string. postValue works from any thread,
            // unlike the value assignments above.
            accountInfo.postValue(AccountPresentationModel(response.dto?.fullName ?: "",
                    response.dto?.phone ?: "",
                    response.dto?.email ?: ""))

        }

    }

}
