/*
 * Robolectric tests of the live question screen against QuizBackend. They cover the main screen
 * opening a question the server shows, answering it, the states of the answers and the submit
 * button, failed submits, and leaving without a login or question. setUp starts a fresh backend
 * and logs in before each test. openQuestion launches the screen with a question as Gson JSON in
 * the "question" extra, the same form the main screen passes it in. states reads the drawable
 * resource behind each answer's background.
 */
package com.garvovik.fakir.user.android.ui.live

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garvovik.fakir.user.android.EMAIL
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.nextStarted
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.ui.login.LoginActivity
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.garvovik.fakir.user.android.ui.main.polling.PollingViewModel
import com.garvovik.fakir.user.android.waitUntil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveQuestionTest : BackendTest() {
    /**
     * Kept in answer order, so the second layout is recorded as answer 2 in backend.liveAnswers.
     */
    private val answers = listOf(R.id.ans1Layout, R.id.ans2Layout, R.id.ans3Layout, R.id.ans4Layout)
    /**
     * The number of polls the backend has served, 0 before the first one.
     */
    private val polls get() = backend.requests["/api/user/v1/live/question"] ?: 0

    @Before
    fun setUp() {
        backend = startBackend()
        logIn()
    }

    private fun openQuestion(): LiveQuestionActivity {
        val question = LiveQuestionModel("Who wins tonight?").apply { ans1 = "A"; ans2 = "B"; ans3 = "C"; ans4 = "D" }
        return launch<LiveQuestionActivity>(Intent(app, LiveQuestionActivity::class.java)
                .putExtra("question", Gson().toJson(question))).get()
    }

    private fun LiveQuestionActivity.states() =
            answers.map { shadowOf(findViewById<View>(it)!!.background).createdFromResId }

    @Test
    fun mainScreenOpensTheLiveQuestionTheServerShows() {
        val main = launch<MainActivity>()
        waitUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        val intent = main.get().nextStarted()!!
        assertEquals(LiveQuestionActivity::class.java.name, intent.component!!.className)
        val question = Gson().fromJson(intent.getStringExtra("question"), LiveQuestionModel::class.java)
        assertEquals("Who wins tonight?", question.questionText)
        // "Team D" differs from openQuestion's "D", so this question came from the server through
        // polling.
        assertEquals("Team D", question.ans4)

        // Paused, the main screen asks no more
        main.pause()
        // After pause, the count must stay the same across more than one full interval: 5000 ms
        // plus 500 ms.
        val asked = polls
        Thread.sleep(PollingViewModel.POLLING_INTERVAL + 500)
        assertEquals(asked, polls)
    }

    @Test
    fun answersTheQuestionAndCloses() {
        val activity = openQuestion()
        assertEquals("Who wins tonight?", activity.findViewById<TextView>(R.id.questionBodyTextView)!!.text.toString())
        assertEquals("B", activity.findViewById<TextView>(R.id.ans2TextView)!!.text.toString())
        // All four answers start active, before any is picked.
        assertEquals(List(4) { R.drawable.answer_active }, activity.states())

        activity.findViewById<View>(R.id.ans2Layout)!!.performClick()
        activity.findViewById<View>(R.id.submitLiveQuestionButton)!!.performClick()
        // The progress bar shows at once on the click, before the request completes.
        assertTrue(activity.findViewById<View>(R.id.submitLiveQuestionProgressBar)!!.isShown)
        waitUntil { activity.findViewById<View>(R.id.thankYouLayout)!!.isShown }
        // The backend records answer 2 against the logged-in email.
        assertEquals(2, backend.liveAnswers[EMAIL])
        // After the thank-you, the screen finishes by itself.
        waitUntil { activity.isFinishing }
    }

    @Test
    fun submitWaitsForAnAnswerAndOnlyOneIsSelected() {
        val activity = openQuestion()
        val submit = activity.findViewById<View>(R.id.submitLiveQuestionButton)!!
        // With no answer picked, submit is drawn disabled, and a click on it sends nothing.
        assertEquals(R.drawable.answer_disabled, shadowOf(submit.background).createdFromResId)
        submit.performClick()
        assertFalse(activity.findViewById<View>(R.id.submitLiveQuestionProgressBar)!!.isShown)

        activity.findViewById<View>(R.id.ans1Layout)!!.performClick()
        activity.findViewById<View>(R.id.ans3Layout)!!.performClick()
        // Picking ans3 after ans1 leaves only ans3 selected and disables the rest.
        assertEquals(listOf(R.drawable.answer_disabled, R.drawable.answer_disabled, R.drawable.answer_selected,
                R.drawable.answer_disabled), activity.states())
        assertEquals(R.drawable.answer_active, shadowOf(submit.background).createdFromResId)
        assertTrue(backend.liveAnswers.isEmpty())
    }

    @Test
    fun failedAnswersToastTheirError() {
        val activity = openQuestion()
        activity.findViewById<View>(R.id.ans1Layout)!!.performClick()
        // The backend does not accept this token, and the test expects the screen to report the
        // result as an unknown error.
        app.component.persistenceManager.accessToken = "unknown"
        activity.findViewById<View>(R.id.submitLiveQuestionButton)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.unknown_error_occurred) }

        // With the backend stopped, the same submit cannot connect, and the no-connection toast is
        // expected.
        backend.stop()
        activity.findViewById<View>(R.id.submitLiveQuestionButton)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet_connection) }
    }

    @Test
    fun withoutLoginOrQuestionTheScreenLeaves() {
        // Logged out, the screen is expected to open LoginActivity and finish during setup itself,
        // with no wait.
        app.component.persistenceManager.isLoggedIn = false
        val loggedOut = openQuestion()
        assertEquals(LoginActivity::class.java.name, loggedOut.nextStarted()!!.component!!.className)
        assertTrue(loggedOut.isFinishing)

        app.component.persistenceManager.isLoggedIn = true
        // Without a question extra the screen is expected to finish, possibly later, which is why
        // this waits.
        val noQuestion = launch<LiveQuestionActivity>()
        waitUntil { noQuestion.get().isFinishing }
    }
}
