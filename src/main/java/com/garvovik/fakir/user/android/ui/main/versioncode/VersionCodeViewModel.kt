package com.garvovik.fakir.user.android.ui.main.versioncode

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.networkCall
import com.garvovik.fakir.user.android.utils.SingleLiveEvent

/**
 * Compares the app's version code with the server's: below minimumCode an update is required,
 * below permissiveCode one is offered. A failed check shows nothing.
 */
class VersionCodeViewModel(application: Application, private val networkCaller: NetworkCaller) : AndroidViewModel(application) {
    val showRequiredUpdateDialog = SingleLiveEvent<Void>()
    val showPermissiveUpdateDialog = SingleLiveEvent<Void>()

    fun checkVersionCode(versionCode: Int) {
        networkCall {
            val codes = networkCaller.checkVersionCode().dto ?: return@networkCall
            when {
                versionCode < codes.minimumCode -> showRequiredUpdateDialog.call()
                versionCode < codes.permissiveCode -> showPermissiveUpdateDialog.call()
            }
        }
    }
}
