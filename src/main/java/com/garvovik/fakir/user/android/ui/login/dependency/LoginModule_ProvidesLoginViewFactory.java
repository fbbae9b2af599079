/*
 * Supplies a weak reference to the login fragment by delegating to LoginModule.providesLoginView,
 * either through a Factory instance that holds the module or through a static method that takes
 * the module directly. Both paths throw NullPointerException with the same message if the module
 * returns null.
 */
package com.garvovik.fakir.user.android.ui.login.dependency;

import com.garvovik.fakir.user.android.ui.login.login.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.lang.ref.WeakReference;

public final class LoginModule_ProvidesLoginViewFactory implements Factory<WeakReference<LoginFragment>> {
  private final LoginModule module;

  public LoginModule_ProvidesLoginViewFactory(LoginModule module) {  
    this.module = module;
  }

  @Override
  public WeakReference<LoginFragment> get() {  
    return Preconditions.checkNotNull(
        module.providesLoginView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the module is stored without a null check, so a null module
   * fails only when get() is first called.
   */
  public static LoginModule_ProvidesLoginViewFactory create(LoginModule module) {  
    return new LoginModule_ProvidesLoginViewFactory(module);
  }

  public static WeakReference<LoginFragment> proxyProvidesLoginView(LoginModule instance) {  
    return Preconditions.checkNotNull(
        instance.providesLoginView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
