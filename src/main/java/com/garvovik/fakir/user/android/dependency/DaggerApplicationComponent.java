/*
 * Wires the application's object graph. A Builder collects three modules, and initialize chains
 * one caching Provider per type, so each object is built on its first request. The getters and
 * inject then hand out those shared instances. Data flows from App to PersistenceManager, then to
 * the interceptors, OkHttpClient, Retrofit, MainApi and finally NetworkCaller, and the auth
 * interceptor, Retrofit and NetworkCaller all reuse the same PersistenceManager. Nothing is
 * constructed until a getter or inject first calls get on a provider.
 */
package com.garvovik.fakir.user.android.dependency;

import com.garvovik.fakir.user.android.App;
import com.garvovik.fakir.user.android.network.MainApi;
import com.garvovik.fakir.user.android.network.NetworkCaller;
import com.garvovik.fakir.user.android.network.oauth.AuthInterceptor;
import com.garvovik.fakir.user.android.persistence.PersistenceManager;
import com.garvovik.fakir.user.android.utils.ViewModelFactory;
import com.garvovik.fakir.user.android.utils.ViewModelFactory_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<App> appProvider;
    private Provider<AuthInterceptor> authInterceptorProvider;
    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<MainApi> mainApiProvider;
    private Provider<NetworkCaller> networkCallerProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<PersistenceManager> providePersistenceManagerProvider;
    private Provider<Retrofit> retrofitProvider;

    public static final class Builder {
        private ApplicationModule applicationModule;
        private NetworkCallerModule networkCallerModule;
        private PersistenceManagerModule persistenceManagerModule;

        private Builder() {
        }

        /**
         * The application module has no default, so build throws IllegalStateException when it is
         * missing. The persistence and network modules are created with their no-argument
         * constructors when not set, so a caller may supply only applicationModule.
         */
        public ApplicationComponent build() {
            if (this.applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (this.persistenceManagerModule == null) {
                this.persistenceManagerModule = new PersistenceManagerModule();
            }
            if (this.networkCallerModule == null) {
                this.networkCallerModule = new NetworkCallerModule();
            }
            return new DaggerApplicationComponent(this);
        }

        /**
         * Passing null fails here at once with NullPointerException, rather than later while the
         * graph is being built.
         */
        public Builder networkCallerModule(NetworkCallerModule networkCallerModule) {
            this.networkCallerModule = Preconditions.checkNotNull(networkCallerModule);
            return this;
        }

        public Builder persistenceManagerModule(PersistenceManagerModule persistenceManagerModule) {
            this.persistenceManagerModule = Preconditions.checkNotNull(persistenceManagerModule);
            return this;
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }

    private DaggerApplicationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are assigned in dependency order because each create call captures the provider
     * fields it needs at that moment. Moving a line above its inputs would store a null provider
     * and fail on the first get. Every factory is wrapped in DoubleCheck.provider, which caches
     * the first result. For example, the PersistenceManager built once from App is the same object
     * given to the auth interceptor, Retrofit, NetworkCaller and getPersistenceManager.
     */
    private void initialize(Builder builder) {
        this.appProvider = DoubleCheck.provider(ApplicationModule_AppFactory.create(builder.applicationModule));
        this.providePersistenceManagerProvider = DoubleCheck.provider(PersistenceManagerModule_ProvidePersistenceManagerFactory.create(builder.persistenceManagerModule, this.appProvider));
        this.loggingInterceptorProvider = DoubleCheck.provider(NetworkCallerModule_LoggingInterceptorFactory.create(builder.networkCallerModule));
        this.authInterceptorProvider = DoubleCheck.provider(NetworkCallerModule_AuthInterceptorFactory.create(builder.networkCallerModule, this.providePersistenceManagerProvider));
        this.okHttpClientProvider = DoubleCheck.provider(NetworkCallerModule_OkHttpClientFactory.create(builder.networkCallerModule, this.loggingInterceptorProvider, this.authInterceptorProvider));
        this.gsonConverterFactoryProvider = DoubleCheck.provider(NetworkCallerModule_GsonConverterFactoryFactory.create(builder.networkCallerModule));
        this.retrofitProvider = DoubleCheck.provider(NetworkCallerModule_RetrofitFactory.create(builder.networkCallerModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.providePersistenceManagerProvider));
        this.mainApiProvider = DoubleCheck.provider(NetworkCallerModule_MainApiFactory.create(builder.networkCallerModule, this.retrofitProvider));
        this.networkCallerProvider = DoubleCheck.provider(NetworkCallerModule_NetworkCallerFactory.create(builder.networkCallerModule, this.mainApiProvider, this.providePersistenceManagerProvider));
    }

    @Override // com.garvovik.fakir.user.android.dependency.ApplicationComponent
    public PersistenceManager getPersistenceManager() {
        return this.providePersistenceManagerProvider.get();
    }

    @Override // com.garvovik.fakir.user.android.dependency.ApplicationComponent
    public NetworkCaller getNetworkCaller() {
        // The first call builds the whole chain down to App, and later calls return the cached
        // NetworkCaller.
        return this.networkCallerProvider.get();
    }

    @Override // com.garvovik.fakir.user.android.dependency.ApplicationComponent
    public void inject(ViewModelFactory viewModelFactory) {
        injectViewModelFactory(viewModelFactory);
    }

    /**
     * Both fields come from the cached providers, so a ViewModelFactory receives the same
     * NetworkCaller and PersistenceManager instances that the getters return. The factory object
     * itself is returned for chaining.
     */
    private ViewModelFactory injectViewModelFactory(ViewModelFactory viewModelFactory) {
        ViewModelFactory_MembersInjector.injectNetworkCaller(viewModelFactory, this.networkCallerProvider.get());
        ViewModelFactory_MembersInjector.injectPersistenceManager(viewModelFactory, this.providePersistenceManagerProvider.get());
        return viewModelFactory;
    }
}
