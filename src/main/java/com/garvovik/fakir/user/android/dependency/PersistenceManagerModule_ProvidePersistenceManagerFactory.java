/*
 * Makes the PersistenceManager by handing the App to the module's providePersistenceManager
 * method, and rejects null with NullPointerException. App comes from a Provider on each get, or is
 * passed as an argument in the static form. This object sits at the root of the graph just after
 * App, and the auth interceptor, Retrofit and NetworkCaller factories all consume it.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.App;
import com.garvovik.fakir.user.android.persistence.PersistenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceManagerModule_ProvidePersistenceManagerFactory implements Factory<PersistenceManager> {
    private final Provider<App> appProvider;
    private final PersistenceManagerModule module;

    public PersistenceManagerModule_ProvidePersistenceManagerFactory(PersistenceManagerModule module, Provider<App> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override // javax.inject.Provider
    public PersistenceManager get() {
        // Nothing is cached here: repeated get calls would invoke the module each time unless
        // wrapped, as the component does with DoubleCheck.
        return Preconditions.checkNotNull(this.module.providePersistenceManager(this.appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PersistenceManagerModule_ProvidePersistenceManagerFactory create(PersistenceManagerModule module, Provider<App> appProvider) {
        return new PersistenceManagerModule_ProvidePersistenceManagerFactory(module, appProvider);
    }

    public static PersistenceManager proxyProvidePersistenceManager(PersistenceManagerModule instance, App app) {
        return Preconditions.checkNotNull(instance.providePersistenceManager(app), "Cannot return null from a non-@Nullable @Provides method");
    }
}
