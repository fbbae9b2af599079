/*
 * Robolectric tests of the network rules. They check which networkCall handler runs for each call
 * result, when AuthInterceptor replaces the Authorization header, and what
 * persistenceManager.deleteAll keeps. handled drives networkCall with a FakeCall and runs the main
 * looper until final is recorded. authorization builds a real OkHttpClient whose last interceptor
 * captures the request instead of sending it.
 */
package com.garvovik.fakir.user.android.network

import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.inBackground
import com.garvovik.fakir.user.android.network.oauth.AuthInterceptor
import com.garvovik.fakir.user.android.waitUntil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    /** A call that answers with [response], or throws an IOException when it is null. */
    private class FakeCall(private val response: retrofit2.Response<BasicResponse>?) : Call<BasicResponse> {
        /**
         * A null response makes execute throw IOException, which the test expects networkCall to
         * report through onConnectionError.
         */
        override fun execute() = response ?: throw IOException("no connection")
        override fun enqueue(callback: Callback<BasicResponse>) = throw UnsupportedOperationException()
        override fun isExecuted() = false
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone() = this
        override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
    }

    /**
     * An error response with an empty JSON body for the given status, such as 401, 400 or 500.
     */
    private fun error(code: Int) = retrofit2.Response.error<BasicResponse>(code,
            ResponseBody.create(MediaType.parse("application/json"), "{}"))

    /** The handler that networkCall ran for [response], followed by `final`. */
    private fun handled(response: retrofit2.Response<BasicResponse>?): List<String> {
        val handled = mutableListOf<String>()
        // before and final are expected around every outcome, with exactly one of success or an
        // error handler between them.
        networkCall(before = { handled += "before" },
                `final` = { handled += "final" },
                onConnectionError = { handled += "connection" },
                onUnknownError = { handled += "unknown" },
                onUnauthorized = { handled += "unauthorized" },
                onInvalidRequest = { handled += "invalid" }) {
            // If executeCall throws, the next line never runs, so "success" appears only when the
            // call returned normally.
            executeCall(FakeCall(response))
            handled += "success"
        }
        // The handlers may run later through the main looper, so it is driven until final has been
        // recorded.
        waitUntil { "final" in handled }
        return handled
    }

    @Test
    fun networkCallMapsEachResultToItsHandler() {
        assertEquals(listOf("before", "success", "final"), handled(retrofit2.Response.success(BasicResponse())))
        assertEquals(listOf("before", "unauthorized", "final"), handled(error(401)))
        assertEquals(listOf("before", "invalid", "final"), handled(error(400)))
        // A 500 and a success with a null body both count as unknown errors; only 401 and 400 have
        // handlers of their own.
        assertEquals(listOf("before", "unknown", "final"), handled(error(500)))
        assertEquals(listOf("before", "unknown", "final"), handled(retrofit2.Response.success<BasicResponse>(null)))
        assertEquals(listOf("before", "connection", "final"), handled(null))
        // executeCall given no call must throw ConnectionErrorException; it runs off the main
        // thread through inBackground.
        try {
            inBackground { executeCall<BasicResponse>(null) }
            fail()
        } catch (e: ConnectionErrorException) {
        }
    }

    /** The Authorization header of a request to [path] after AuthInterceptor. */
    private fun authorization(path: String): String? {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(app.component.persistenceManager))
                .addInterceptor { chain ->
                    sent = chain.request()
                    // Answering here ends the chain, so nothing reaches the network and sent holds
                    // the request exactly as AuthInterceptor passed it on.
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build()
                }.build()
        // The preset Basic header shows whether the interceptor replaced it or left it alone.
        client.newCall(Request.Builder().url("http://127.0.0.1$path").post(
                okhttp3.RequestBody.create(null, "")).header("Authorization", "Basic abc").build()).execute()
        return sent!!.header("Authorization")
    }

    @Test
    fun authInterceptorSendsTheTokenOnlyWhenLoggedInAndNotToTheTokenEndpoint() {
        val persistenceManager = app.component.persistenceManager
        persistenceManager.accessToken = "token-1"
        // Not logged in, the stored token is not sent even though it is set.
        assertEquals("Basic abc", authorization("/api/user/v1/login"))

        persistenceManager.isLoggedIn = true
        assertEquals("token-1", authorization("/api/user/v1/login"))
        // Even when logged in, the token endpoint keeps the header it was given.
        assertEquals("Basic abc", authorization("/oauth/token"))
    }

    @Test
    fun deleteAllKeepsTheBaseUrlAndCachedUsername() {
        val persistenceManager = app.component.persistenceManager
        persistenceManager.baseUrl = "http://127.0.0.1:1/"
        persistenceManager.cachedLoggedInUsername = "sara"
        persistenceManager.accessToken = "token-1"
        persistenceManager.isLoggedIn = true

        // deleteAll is expected to clear the session while keeping the base URL and the cached
        // username.
        persistenceManager.deleteAll()
        assertEquals("http://127.0.0.1:1/", persistenceManager.baseUrl)
        assertEquals("sara", persistenceManager.cachedLoggedInUsername)
        assertEquals("", persistenceManager.accessToken)
        assertEquals(false, persistenceManager.isLoggedIn)
    }
}
