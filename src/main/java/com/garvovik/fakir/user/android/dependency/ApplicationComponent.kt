/*
 * Root Dagger component: it exposes the networking and persistence singletons and field-injects
 * ViewModelFactory instances.
 */
package com.garvovik.fakir.user.android.dependency

import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.utils.ViewModelFactory
import dagger.Component

/**
 * PersistenceManagerModule and ApplicationModule enter through the includes chain of
 * NetworkCallerModule.
 */
@ApplicationScope
@Component(
    modules = [
        NetworkCallerModule::class
    ]
)
interface ApplicationComponent {
    fun inject(viewModelFactory: ViewModelFactory)
    val networkCaller: NetworkCaller
    val persistenceManager: PersistenceManager
}
