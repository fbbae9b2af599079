/*
 * Obtains the HttpLoggingInterceptor from the module, either through get on a factory bound to one
 * module or through the static call on any module instance.
 */
package com.garvovik.fakir.user.android.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkCallerModule_LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkCallerModule module;

    public NetworkCallerModule_LoggingInterceptorFactory(NetworkCallerModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public HttpLoggingInterceptor get() {
        // The returned interceptor is later passed, together with the auth interceptor, into the
        // OkHttpClient factory. A null from the module throws NullPointerException here instead of
        // failing further along.
        return Preconditions.checkNotNull(this.module.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_LoggingInterceptorFactory create(NetworkCallerModule module) {
        return new NetworkCallerModule_LoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor proxyLoggingInterceptor(NetworkCallerModule instance) {
        return Preconditions.checkNotNull(instance.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
