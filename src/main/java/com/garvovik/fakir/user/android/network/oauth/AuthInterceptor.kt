/*
 * Adds the stored access token as an Authorization header to each request made while logged in,
 * and passes requests on unchanged when logged out or when the path is /oauth/token.
 */
package com.garvovik.fakir.user.android.network.oauth

import com.garvovik.fakir.user.android.persistence.PersistenceManager

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(
        private val persistenceManager: PersistenceManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        // The token endpoint itself is called without an access token
        if (!persistenceManager.isLoggedIn|| request.url().encodedPath()== "/oauth/token"){
            return chain.proceed(request)
        }

        val newRequest = request.newBuilder()
        return chain.proceed(addAccessToken(newRequest))
    }

    private fun addAccessToken(builder: Request.Builder): Request {

        // header replaces any existing Authorization value, and the stored token is sent exactly
        // as kept, with no prefix added.
        builder.header("Authorization", persistenceManager.accessToken)
        return builder.build()
    }
}
