/*
 * Dagger component that combines the application component's exposed bindings with
 * RegisterModule's fragment reference to inject fields into a RegisterFragment.
 */
package com.garvovik.fakir.user.android.ui.login.dependency

import com.garvovik.fakir.user.android.dependency.ApplicationComponent
import com.garvovik.fakir.user.android.ui.login.register.RegisterFragment
import dagger.Component

@LoginActivityScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [RegisterModule::class]
)
interface RegisterComponent{
    fun inject(fragment: RegisterFragment)
}
