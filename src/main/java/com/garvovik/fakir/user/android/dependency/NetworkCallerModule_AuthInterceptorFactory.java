/*
 * Builds an AuthInterceptor by passing a PersistenceManager to the module's authInterceptor
 * method. The instance path pulls the PersistenceManager from a Provider on each get, so with the
 * component's cached provider it reuses the shared instance. The static path takes a ready
 * PersistenceManager directly. A null from the module fails with NullPointerException.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.network.oauth.AuthInterceptor;
import com.garvovik.fakir.user.android.persistence.PersistenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkCallerModule_AuthInterceptorFactory implements Factory<AuthInterceptor> {
    private final NetworkCallerModule module;
    private final Provider<PersistenceManager> persistenceManagerProvider;

    public NetworkCallerModule_AuthInterceptorFactory(NetworkCallerModule module, Provider<PersistenceManager> persistenceManagerProvider) {
        this.module = module;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override // javax.inject.Provider
    public AuthInterceptor get() {
        // The provider is queried only here and not in the constructor, so constructing this
        // factory builds nothing.
        return Preconditions.checkNotNull(this.module.authInterceptor(this.persistenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_AuthInterceptorFactory create(NetworkCallerModule module, Provider<PersistenceManager> persistenceManagerProvider) {
        return new NetworkCallerModule_AuthInterceptorFactory(module, persistenceManagerProvider);
    }

    public static AuthInterceptor proxyAuthInterceptor(NetworkCallerModule instance, PersistenceManager persistenceManager) {
        return Preconditions.checkNotNull(instance.authInterceptor(persistenceManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
