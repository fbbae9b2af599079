/*
 * Turns a Retrofit instance into the MainApi by calling the module's mainApi method, and rejects a
 * null result. Retrofit comes from a Provider on get, or is passed as an argument in the static
 * form.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.network.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkCallerModule_MainApiFactory implements Factory<MainApi> {
    private final NetworkCallerModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkCallerModule_MainApiFactory(NetworkCallerModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override // javax.inject.Provider
    public MainApi get() {
        // Calling retrofitProvider.get here is what triggers building Retrofit the first time
        // MainApi is requested, and with it the OkHttpClient, the converter and the
        // PersistenceManager.
        return Preconditions.checkNotNull(this.module.mainApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkCallerModule_MainApiFactory create(NetworkCallerModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkCallerModule_MainApiFactory(module, retrofitProvider);
    }

    public static MainApi proxyMainApi(NetworkCallerModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.mainApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
