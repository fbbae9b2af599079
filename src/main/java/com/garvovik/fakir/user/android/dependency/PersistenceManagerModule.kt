/*
 * Creates one PersistenceManager per component from the application context of the included App,
 * so it never holds an Activity context.
 */
package com.garvovik.fakir.user.android.dependency

import com.garvovik.fakir.user.android.App
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import dagger.Module
import dagger.Provides

@Module(
    includes =
    [
        ApplicationModule::class
    ]
)
class PersistenceManagerModule {

    @ApplicationScope
    @Provides
    fun providePersistenceManager(app: App): PersistenceManager {
        return PersistenceManager(app.applicationContext)
    }
}
