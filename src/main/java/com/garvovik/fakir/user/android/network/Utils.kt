/*
 * Runs Retrofit calls inside coroutines and turns their outcomes into typed exceptions that are
 * handled on the UI thread. executeCall executes a Call, returns the body on success and otherwise
 * throws one of four exceptions, which networkCall's launched block routes to the matching
 * handler. ui switches a block onto the UI context.
 */
package com.garvovik.fakir.user.android.network

import java.io.IOException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.yield
import kotlinx.coroutines.experimental.android.UI
import retrofit2.Call

// Runs [call] on a background pool; the error handlers and `final` run on the UI thread.
fun networkCall(before: () -> Unit = {},
                `final`: suspend CoroutineScope.() -> Unit = {},
                onConnectionError: suspend CoroutineScope.() -> Unit = {},
                onUnknownError: suspend CoroutineScope.() -> Unit = {},
                onUnauthorized: suspend CoroutineScope.() -> Unit = {},
                onInvalidRequest: suspend CoroutineScope.() -> Unit = {},
                call: suspend CoroutineScope.() -> Unit) {
    // before runs on the caller's thread, ahead of the launch, so it always fires before any
    // network work starts.
    before();
    launch(CommonPool) {
        try {
            call()
        } catch (e: ConnectionErrorException) {
            withContext(UI) {
                onConnectionError()
            }
        } catch (e: UnknownErrorException) {
            withContext(UI) {
                onUnknownError()
            }
        } catch (e: UnauthorizedException) {
            withContext(UI) {
                onUnauthorized()
            }
        } catch (e: InvalidRequestException) {
            withContext(UI) {
                onInvalidRequest()
            }
        } finally {
            // final runs after success or any exception; exceptions other than the four caught
            // here still propagate after it.
            withContext(UI) { `final`() }
        }
    }
}

suspend fun <T: BasicResponse> executeCall(call: Call<T>?):T{
    if ( call == null)
        throw ConnectionErrorException()
    try {
        val response = call.execute()
        // Lets a cancelled coroutine stop once the blocking execute returns.
        yield()
        when {
            // A successful response with a null body counts as unknown; apart from 401 and 400,
            // every failing code ends as UnknownErrorException.
            response != null && response.isSuccessful -> return response.body() ?: throw UnknownErrorException()
            response != null && response.code() == 401 -> throw UnauthorizedException()
            response != null && response.code() == 400 -> throw InvalidRequestException()
            response != null && response.code() == 500 -> throw UnknownErrorException()
            response != null && response.code() == 405 -> throw UnknownErrorException()
            else -> throw UnknownErrorException()
        }


    } catch (e: IOException) {
        // Transport failures are reported like a null call.
        throw ConnectionErrorException()
    }
}

suspend fun ui(block: suspend ()-> Unit): Unit = withContext(UI, block = block)
