/*
 * Builds the HTTP stack as ApplicationScope singletons, from interceptors up to NetworkCaller.
 * Data flows from OkHttpClient with logging and auth interceptors, to Retrofit with a Gson
 * converter, to the MainApi proxy, and then to NetworkCaller. PersistenceManager comes from the
 * included module and feeds the base URL, AuthInterceptor and NetworkCaller, so all three share
 * one instance.
 */
package com.garvovik.fakir.user.android.dependency

import com.garvovik.fakir.user.android.BuildConfig
import com.garvovik.fakir.user.android.network.MainApi
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.network.oauth.AuthInterceptor
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module(
    includes =
    [
        PersistenceManagerModule::class
    ]
)
class NetworkCallerModule {
    @ApplicationScope
    @Provides
    fun networkCaller(mainApi: MainApi, persistenceManager: PersistenceManager): NetworkCaller {
        return NetworkCaller(mainApi, persistenceManager)
    }

    @ApplicationScope
    @Provides
    fun mainApi(retrofit: Retrofit): MainApi {
        // Retrofit generates a dynamic proxy that turns each annotated MainApi method into an HTTP
        // call.
        return retrofit.create(MainApi::class.java)
    }

    @ApplicationScope
    @Provides
    fun retrofit(okHttpClient: OkHttpClient, gsonConverterFactory: GsonConverterFactory, persistenceManager: PersistenceManager): Retrofit {
        // The base URL is read once, when Retrofit is first built; since Retrofit is cached, a
        // later change to the stored URL does not reach MainApi within the same component.
        // Retrofit rejects a base URL whose path lacks a trailing slash.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(persistenceManager.baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    @ApplicationScope
    @Provides
    fun gsonConverterFactory(): GsonConverterFactory {

        return GsonConverterFactory.create()
    }

    @ApplicationScope
    @Provides
    fun okHttpClient(loggingInterceptor: HttpLoggingInterceptor, authInterceptor: AuthInterceptor): OkHttpClient {
        // Application interceptors run in insertion order, so the logger records the request
        // before AuthInterceptor sees it, and any header AuthInterceptor adds does not appear in
        // the logged request.
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(authInterceptor)
            .build()
    }

    @ApplicationScope
    @Provides
    fun loggingInterceptor(): HttpLoggingInterceptor {
        // Full bodies and headers (credentials, tokens) are only logged in debug builds
        return HttpLoggingInterceptor()
            .apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC }
    }

    @ApplicationScope
    @Provides
    fun authInterceptor(persistenceManager: PersistenceManager): AuthInterceptor {
        // Shares the scoped PersistenceManager with Retrofit and NetworkCaller.
        return AuthInterceptor(persistenceManager)
    }

}
