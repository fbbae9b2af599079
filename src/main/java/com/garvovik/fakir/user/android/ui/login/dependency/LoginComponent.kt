/*
 * Dagger component that combines the application component's exposed bindings with LoginModule's
 * fragment reference to inject fields into a LoginFragment.
 */
package com.garvovik.fakir.user.android.ui.login.dependency

import com.garvovik.fakir.user.android.dependency.ApplicationComponent
import com.garvovik.fakir.user.android.ui.login.login.LoginFragment
import dagger.Component

@LoginActivityScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [LoginModule::class]
)
interface LoginComponent{
    fun inject(loginFragment: LoginFragment)
}
