/*
 * Puts the App instance into the graph so other providers can reach its context.
 */
package com.garvovik.fakir.user.android.dependency

import com.garvovik.fakir.user.android.App
import dagger.Module
import dagger.Provides

@Module
class ApplicationModule(private val app: App) {
    @ApplicationScope
    @Provides
    fun app(): App {
        return app
    }
}
