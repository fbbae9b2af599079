/*
 * Robolectric tests of the login form against QuizBackend. They cover a good login, field checks
 * made before any request, wrong credentials, no connection, and a server that gives no token or
 * refuses the login. logInWith launches LoginActivity, types the email and password, and clicks
 * login. Each test then runs the looper until the activity finishes or the expected toast appears.
 */
package com.garvovik.fakir.user.android.ui.login

import android.view.View
import android.widget.EditText
import com.garvovik.fakir.user.android.EMAIL
import com.garvovik.fakir.user.android.PASSWORD
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.nextStarted
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.utils.ViewModelFactory
import com.garvovik.fakir.user.android.waitUntil
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class LoginTest : BackendTest() {

    @Before
    fun setUp() {
        backend = startBackend()
    }

    private fun logInWith(email: String, password: String): LoginActivity {
        val activity = launch<LoginActivity>().get()
        activity.findViewById<EditText>(R.id.emailEditText)!!.setText(email)
        activity.findViewById<EditText>(R.id.passwordEditText)!!.setText(password)
        activity.findViewById<View>(R.id.loginButton)!!.performClick()
        return activity
    }

    @Test
    fun logsInAndOpensTheMainScreen() {
        val activity = logInWith(EMAIL, PASSWORD)
        // The progress view shows at once on the click, before any answer arrives.
        assertTrue(activity.findViewById<View>(R.id.loginProgress)!!.isShown)

        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, activity.nextStarted()!!.component!!.className)
        assertTrue(app.component.persistenceManager.isLoggedIn)
        assertTrue(app.component.persistenceManager.accessToken.isNotEmpty())
        // The login call passed the server's token check
        assertEquals(1, backend.requests["/api/user/v1/login"])
    }

    @Test
    fun shortEmailOrEmptyPasswordMarksItsFieldWithoutARequest() {
        // "a@b" is rejected as too short while "a@bc" passes, so the second try fails only on the
        // empty password.
        val shortEmail = logInWith("a@b", PASSWORD)
        assertEquals(app.getString(R.string.error_invalid_email),
                shortEmail.findViewById<EditText>(R.id.emailEditText)!!.error.toString())

        val noPassword = logInWith("a@bc", "")
        assertEquals(app.getString(R.string.error_invalid_password),
                noPassword.findViewById<EditText>(R.id.passwordEditText)!!.error.toString())
        // Neither invalid form reached the backend.
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun wrongCredentialsOrNoConnectionToastTheirMessage() {
        val wrong = logInWith(EMAIL, "wrong")
        // The form shows again once the failed request has ended.
        waitUntil { wrong.findViewById<View>(R.id.loginForm)!!.isShown }
        assertEquals(app.getString(R.string.wrong_credentials), ShadowToast.getTextOfLatestToast())
        assertFalse(app.component.persistenceManager.isLoggedIn)

        // With the backend stopped, the same valid login cannot connect.
        backend.stop()
        logInWith(EMAIL, PASSWORD)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet_connection) }
    }

    @Test
    fun noTokenOrARefusedLoginLeavesNoSession() {
        // A server that answers the token call with [tokenData] and refuses every login
        var tokenData = "{}"
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"status":"0","data":$tokenData}""".toByteArray()
            if (exchange.requestURI.path == "/oauth/token") {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else exchange.sendResponseHeaders(401, -1)
            exchange.close()
        }
        server.start()
        // Reset, as startBackend does, before pointing the app at a different server.
        ViewModelFactory.destroyInstance()
        app.component.persistenceManager.baseUrl = "http://127.0.0.1:${server.address.port}/"

        logInWith(EMAIL, PASSWORD)
        // Token data without a token is expected to end in the unknown-error toast, with no
        // session.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.unknown_error_occurred) }
        assertFalse(app.component.persistenceManager.isLoggedIn)

        tokenData = """{"token":"t1"}"""
        logInWith(EMAIL, PASSWORD)
        // With a token but a refused login, the wrong-credentials toast is expected and no token
        // may be kept.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wrong_credentials) }
        assertFalse(app.component.persistenceManager.isLoggedIn)
        assertEquals("", app.component.persistenceManager.accessToken)
        server.stop(0)
    }
}
