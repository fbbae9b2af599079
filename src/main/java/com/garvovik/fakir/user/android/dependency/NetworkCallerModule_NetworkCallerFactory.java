/*
 * Produces the NetworkCaller, the last link of the network chain, from a MainApi and a
 * PersistenceManager through the module's networkCaller method. get resolves both inputs from
 * Providers at call time, while the static method takes them as arguments. Either path throws
 * NullPointerException if the module returns null.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.network.MainApi;
import com.garvovik.fakir.user.android.network.NetworkCaller;
import com.garvovik.fakir.user.android.persistence.PersistenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkCallerModule_NetworkCallerFactory implements Factory<NetworkCaller> {
    private final NetworkCallerModule module;
    private final Provider<MainApi> mainApiProvider;
    private final Provider<PersistenceManager> persistenceManagerProvider;

    public NetworkCallerModule_NetworkCallerFactory(NetworkCallerModule module, Provider<MainApi> mainApiProvider, Provider<PersistenceManager> persistenceManagerProvider) {
        this.module = module;
        this.mainApiProvider = mainApiProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override // javax.inject.Provider
    public NetworkCaller get() {
        // MainApi is resolved first because Java evaluates arguments left to right. Building
        // MainApi already creates the PersistenceManager through Retrofit and the auth
        // interceptor, so with the component's cached providers the second get returns that same
        // instance.
        return Preconditions.checkNotNull(this.module.networkCaller(this.mainApiProvider.get(), this.persistenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_NetworkCallerFactory create(NetworkCallerModule module, Provider<MainApi> mainApiProvider, Provider<PersistenceManager> persistenceManagerProvider) {
        return new NetworkCallerModule_NetworkCallerFactory(module, mainApiProvider, persistenceManagerProvider);
    }

    public static NetworkCaller proxyNetworkCaller(NetworkCallerModule instance, MainApi mainApi, PersistenceManager persistenceManager) {
        return Preconditions.checkNotNull(instance.networkCaller(mainApi, persistenceManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
