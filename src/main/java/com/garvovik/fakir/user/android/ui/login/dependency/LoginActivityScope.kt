/*
 * Scope annotation under which the login and register components cache bindings per component.
 */
package com.garvovik.fakir.user.android.ui.login.dependency

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginActivityScope
