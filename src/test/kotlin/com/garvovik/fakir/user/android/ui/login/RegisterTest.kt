/*
 * Robolectric tests of registration against QuizBackend, which starts with one user and adds each
 * registered one to backend.users. openRegisterForm types an email on the login form and switches
 * to the register form, whose email field the test expects to be filled from it. register fills
 * every field and clicks the register button. waitForToast runs the looper until the given toast
 * is the latest one.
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
import com.garvovik.fakir.user.android.ui.login.register.RegisterViewModel
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.utils.ViewModelFactory
import com.garvovik.fakir.user.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest : BackendTest() {

    @Before
    fun setUp() {
        backend = startBackend()
    }

    private fun openRegisterForm(): LoginActivity {
        val activity = launch<LoginActivity>().get()
        activity.findViewById<EditText>(R.id.emailEditText)!!.setText("new@example.com")
        activity.findViewById<View>(R.id.registerTextView)!!.performClick()
        // The register form is added to the view tree rather than only shown, so its presence is
        // what is waited for.
        waitUntil { activity.findViewById<View>(R.id.registerForm) != null }
        return activity
    }

    private fun LoginActivity.register(name: String, email: String, phone: String, password: String, confirm: String) {
        findViewById<EditText>(R.id.fullNameEditText)!!.setText(name)
        findViewById<EditText>(R.id.registerEmailEditText)!!.setText(email)
        findViewById<EditText>(R.id.phoneEditText)!!.setText(phone)
        findViewById<EditText>(R.id.registerPasswordEditText)!!.setText(password)
        findViewById<EditText>(R.id.confirmPasswordEditText)!!.setText(confirm)
        findViewById<View>(R.id.emailRegisterButton)!!.performClick()
    }

    private fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun registersWithTheTypedEmailAndOpensTheMainScreen() {
        val activity = openRegisterForm()
        assertEquals("new@example.com", activity.findViewById<EditText>(R.id.registerEmailEditText)!!.text.toString())

        // The email is sent trimmed, to register and to fetch the token alike
        activity.register("Ali Omer", " new@example.com ", "912345670", "pass", "pass")
        waitUntil { activity.isFinishing }
        assertEquals("new@example.com", backend.users.last().email)
        // The typed "912345670" is expected to arrive with 249 in front.
        assertEquals("249912345670", backend.users.last().phone)
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, activity.nextStarted()!!.component!!.className)
        assertTrue(app.component.persistenceManager.isLoggedIn)
        assertTrue(app.component.persistenceManager.accessToken.isNotEmpty())
    }

    @Test
    fun eachWrongFormToastsItsOwnMessage() {
        val activity = openRegisterForm()
        // Bad forms are sent in turn on the same screen: the first three fail on their fields, and
        // the last two reuse an existing user's email, then its phone.
        activity.register("", "new@example.com", "912345670", "pass", "pass")
        waitForToast(app.getString(R.string.fill_all_fields))
        activity.register("Ali", "new@example.com", "912345670", "pass", "other")
        waitForToast(app.getString(R.string.passwords_not_matching))
        activity.register("Ali", "new@example.com", "12345", "pass", "pass")
        waitForToast(app.getString(R.string.enter_valid_phone))
        activity.register("Ali", EMAIL, "912345670", PASSWORD, PASSWORD)
        waitForToast(app.getString(R.string.email_exist))
        activity.register("Ali", "new@example.com", "912345678", "pass", "pass")
        waitForToast(app.getString(R.string.phone_exist))
        // Only the starting user remains, so none of the bad forms registered anyone.
        assertEquals(1, backend.users.size)
    }

    @Test
    fun loginLinkReturnsToTheLoginForm() {
        val activity = openRegisterForm()
        activity.findViewById<View>(R.id.loginTextView)!!.performClick()
        // Going back removes the register form from the view tree.
        waitUntil { activity.findViewById<View>(R.id.registerForm) == null }
        assertTrue(activity.findViewById<View>(R.id.loginForm)!!.isShown)
    }

    @Test
    fun phoneIsNormalisedTo249BeforeItIsSent() {
        // Built straight from the factory, without a screen, so that many numbers can be sent in a
        // row.
        val viewModel = ViewModelFactory.getInstance(app).create(RegisterViewModel::class.java)
        // Every accepted form ends as the same 249 number: nine digits alone, or with a 0, +249,
        // 00249 or 249 in front.
        val sent = mapOf("912345671" to "249912345671", "0912345672" to "249912345672",
                "+249912345673" to "249912345673", "00249912345674" to "249912345674",
                "249912345675" to "249912345675")
        sent.keys.forEachIndexed { i, phone ->
            viewModel.onRegisterButtonClicked("User $i", "user$i@example.com", phone, "pass", "pass")
        }
        // The requests finish asynchronously, so this waits for all five new users plus the
        // starting one.
        waitUntil { backend.users.size == 1 + sent.size }
        // Compared as sets, because the order in which the users arrive is not fixed.
        assertEquals(sent.values.toSet(), backend.users.drop(1).map { it.phone }.toSet())

        // Rejected: 00 followed by a code other than 249, too few digits, and too many digits.
        for (phone in listOf("0012345678", "12345", "2499123456789012")) {
            // Cleared so that each wait sees this number's error, not the one left by the previous
            // number.
            viewModel.showError.value = null
            viewModel.onRegisterButtonClicked("Ali", "new@example.com", phone, "pass", "pass")
            waitUntil { viewModel.showError.value == R.string.enter_valid_phone }
        }
    }
}
