/*
 * Supplies a weak reference to the registration fragment by delegating to
 * RegisterModule.providesRegisterView, either through a Factory instance that holds the module or
 * through a static method that takes the module directly. Both paths throw NullPointerException
 * with the same message whenever the module returns null.
 */
package com.garvovik.fakir.user.android.ui.login.dependency;

import com.garvovik.fakir.user.android.ui.login.register.RegisterFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.lang.ref.WeakReference;

public final class RegisterModule_ProvidesRegisterViewFactory implements Factory<WeakReference<RegisterFragment>> {
  private final RegisterModule module;

  public RegisterModule_ProvidesRegisterViewFactory(RegisterModule module) {  
    this.module = module;
  }

  @Override
  public WeakReference<RegisterFragment> get() {  
    return Preconditions.checkNotNull(
        module.providesRegisterView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; a null module is not caught here and only fails once get()
   * dereferences it.
   */
  public static RegisterModule_ProvidesRegisterViewFactory create(RegisterModule module) {  
    return new RegisterModule_ProvidesRegisterViewFactory(module);
  }

  public static WeakReference<RegisterFragment> proxyProvidesRegisterView(RegisterModule instance) {  
    return Preconditions.checkNotNull(
        instance.providesRegisterView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
