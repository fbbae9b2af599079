/*
 * Supplies the App held by an ApplicationModule, either through get on a factory bound to one
 * module or through the static call on any module instance. Both paths reject a null result with a
 * NullPointerException that carries the message.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppFactory implements Factory<App> {
    private final ApplicationModule module;

    public ApplicationModule_AppFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public App get() {
        return Preconditions.checkNotNull(this.module.app(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_AppFactory create(ApplicationModule module) {
        return new ApplicationModule_AppFactory(module);
    }

    public static App proxyApp(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.app(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
