/*
 * Supplies the Context given to its constructor, cached per component.
 */
package com.garvovik.fakir.user.android.dependency

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ContextModule(
    private var context: Context
) {
    @ApplicationScope
    @Provides
    fun context(): Context {
        return context
    }
}
