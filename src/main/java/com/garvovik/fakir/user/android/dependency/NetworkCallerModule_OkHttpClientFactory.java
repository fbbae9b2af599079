/*
 * Builds the OkHttpClient from a logging interceptor and an auth interceptor by calling the
 * module's okHttpClient method. The instance form draws each interceptor from its Provider at get
 * time, while the static form takes them directly. A null client is rejected with
 * NullPointerException.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.network.oauth.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkCallerModule_OkHttpClientFactory implements Factory<OkHttpClient> {
    private final Provider<AuthInterceptor> authInterceptorProvider;
    private final NetworkCallerModule module;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    /**
     * The order here, which create and the component also use, is module, then logging, then auth.
     * The fields are declared in a different order, which has no effect.
     */
    public NetworkCallerModule_OkHttpClientFactory(NetworkCallerModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    @Override // javax.inject.Provider
    public OkHttpClient get() {
        // The logging interceptor is requested first, then the auth interceptor, which in turn
        // needs the PersistenceManager. With the component's providers, each of these is built at
        // most once.
        return Preconditions.checkNotNull(this.module.okHttpClient(this.loggingInterceptorProvider.get(), this.authInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_OkHttpClientFactory create(NetworkCallerModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
        return new NetworkCallerModule_OkHttpClientFactory(module, loggingInterceptorProvider, authInterceptorProvider);
    }

    public static OkHttpClient proxyOkHttpClient(NetworkCallerModule instance, HttpLoggingInterceptor loggingInterceptor, AuthInterceptor authInterceptor) {
        return Preconditions.checkNotNull(instance.okHttpClient(loggingInterceptor, authInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
