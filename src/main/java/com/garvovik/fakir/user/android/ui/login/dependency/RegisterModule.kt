/*
 * Supplies the register fragment it was built with as a WeakReference, cached once per
 * LoginActivityScope component.
 */
package com.garvovik.fakir.user.android.ui.login.dependency

import com.garvovik.fakir.user.android.ui.login.register.RegisterFragment
import dagger.Module
import dagger.Provides
import java.lang.ref.WeakReference

@Module
class RegisterModule(private val fragment: RegisterFragment){

    @LoginActivityScope
    @Provides
    fun providesRegisterView() = WeakReference(fragment)
}
