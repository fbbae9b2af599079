/*
 * Creates the Retrofit instance from an OkHttpClient, a GsonConverterFactory and a
 * PersistenceManager by calling the module's retrofit method. get resolves all three from
 * Providers when called, while the static method accepts them directly, and both throw
 * NullPointerException if the module returns null. The component passes the same cached
 * PersistenceManager provider here as it passes to the auth interceptor and NetworkCaller, so all
 * three use one instance.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.persistence.PersistenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkCallerModule_RetrofitFactory implements Factory<Retrofit> {
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private final NetworkCallerModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<PersistenceManager> persistenceManagerProvider;

    /**
     * The dependencies arrive as module, client, converter, then persistence, which is the
     * argument order of module.retrofit.
     */
    public NetworkCallerModule_RetrofitFactory(NetworkCallerModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<PersistenceManager> persistenceManagerProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override // javax.inject.Provider
    public Retrofit get() {
        // The first call here builds the OkHttpClient, which already creates the
        // PersistenceManager through the auth interceptor. So when wired through the component,
        // the third get returns that cached instance.
        return Preconditions.checkNotNull(this.module.retrofit(this.okHttpClientProvider.get(), this.gsonConverterFactoryProvider.get(), this.persistenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_RetrofitFactory create(NetworkCallerModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<PersistenceManager> persistenceManagerProvider) {
        return new NetworkCallerModule_RetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, persistenceManagerProvider);
    }

    public static Retrofit proxyRetrofit(NetworkCallerModule instance, OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory, PersistenceManager persistenceManager) {
        return Preconditions.checkNotNull(instance.retrofit(okHttpClient, gsonConverterFactory, persistenceManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
