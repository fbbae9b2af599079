package com.garvovik.fakir.user.android

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import com.garvovik.fakir.user.android.stubs.QuizBackend
import com.garvovik.fakir.user.android.utils.ViewModelFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.experimental.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

const val EMAIL = "sara@example.com"
const val PASSWORD = "secret"

val app: App get() = RuntimeEnvironment.getApplication() as App

/** A test against the backend stand-in, which is stopped after it. */
abstract class BackendTest {
    lateinit var backend: QuizBackend

    @After
    fun stopBackend() {
        // A resumed main screen would go on polling after the test
        launched.filter { it.get().lifecycle.currentState == Lifecycle.State.RESUMED }.forEach { it.pause() }
        launched.clear()
        backend.stop()
    }
}

/**
 * Starts the backend stand-in with stubs/backend/data.json, changed by [edit], and points the app's
 * base-URL setting at it, as a run does before the first request.
 */
fun startBackend(edit: JsonObject.() -> Unit = {}): QuizBackend {
    ViewModelFactory.destroyInstance()
    val data = JsonParser().parse(File("../stubs/backend/data.json").readText()).asJsonObject.apply(edit)
    val backend = QuizBackend(data).start(0)
    app.component.persistenceManager.baseUrl = backend.url
    return backend
}

/** Logs in through the app's own NetworkCaller, storing what LoginViewModel stores. */
fun logIn() {
    val token = inBackground { app.component.networkCaller.getToken(EMAIL, PASSWORD) }.dto!!.token
    app.component.persistenceManager.accessToken = token
    app.component.persistenceManager.isLoggedIn = true
}

/** Runs [block] to its end on another thread (coroutines may not block the main one). */
fun <T> inBackground(block: suspend () -> T): T {
    var result: T? = null
    var error: Throwable? = null
    thread { try { result = runBlocking { block() } } catch (e: Throwable) { error = e } }.join()
    error?.let { throw it }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/**
 * Runs the main looper, its clock moving a frame at a time, until [condition] holds, while the app's
 * background calls go on.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

val launched = mutableListOf<ActivityController<out AppCompatActivity>>()

inline fun <reified T : AppCompatActivity> launch(intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(T::class.java, intent).setup().also { launched += it }

/** The next activity that [activity] started, or null. */
fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity
