/*
 * Obtains the GsonConverterFactory from the module, either through get on a factory bound to one
 * module or through the static call on any module instance.
 */
package com.garvovik.fakir.user.android.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkCallerModule_GsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
    private final NetworkCallerModule module;

    public NetworkCallerModule_GsonConverterFactoryFactory(NetworkCallerModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public GsonConverterFactory get() {
        // This factory does no caching: each get calls the module again, and only the DoubleCheck
        // wrapper that the component puts around it caches the result. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.gsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_GsonConverterFactoryFactory create(NetworkCallerModule module) {
        return new NetworkCallerModule_GsonConverterFactoryFactory(module);
    }

    public static GsonConverterFactory proxyGsonConverterFactory(NetworkCallerModule instance) {
        return Preconditions.checkNotNull(instance.gsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
