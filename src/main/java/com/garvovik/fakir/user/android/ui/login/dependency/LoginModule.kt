/*
 * Supplies the login fragment it was built with as a WeakReference, cached once per
 * LoginActivityScope component.
 */
package com.garvovik.fakir.user.android.ui.login.dependency

import com.garvovik.fakir.user.android.ui.login.login.LoginFragment
import dagger.Module
import dagger.Provides
import java.lang.ref.WeakReference

@Module
class LoginModule(private val loginFragment: LoginFragment){

    @LoginActivityScope
    @Provides
    fun providesLoginView() = WeakReference(loginFragment)
}
