/*
 * Annotated providers return one cached instance per component.
 */
package com.garvovik.fakir.user.android.dependency

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
