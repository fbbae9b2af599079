/*
 * Exercises the questions list on MainActivity: expanding a question, choosing answers, the states
 * of the submit row, and the already-answered, empty and failed-load screens. open starts the
 * backend, logs in and launches the activity. row, tap and answer then find RecyclerView rows by
 * adapter position and wait for each change to settle before anything is checked. waitForList
 * expects three rows, which in the default data are two questions followed by the submit row at
 * position 2.
 */
package com.garvovik.fakir.user.android.ui.main.questions

import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.garvovik.fakir.user.android.EMAIL
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.BackendTest
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.stubs.QuizBackend
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.waitUntil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionsTest : BackendTest() {
    private lateinit var activity: MainActivity
    /**
     * This is a getter rather than a stored value, so it always looks the list up on the current
     * activity, which failedLoadShowsTheErrorTextAndATapLoadsAgain replaces.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.questionsList)!!

    /**
     * edit runs on the JsonObject given to startBackend, and prepare runs on the returned
     * QuizBackend before login. For example, filling setAnswers makes the question request answer
     * with status 1.
     */
    private fun open(edit: JsonObject.() -> Unit = {}, prepare: QuizBackend.() -> Unit = {}) {
        backend = startBackend(edit).apply(prepare)
        logIn()
        activity = launch<MainActivity>().get()
    }

    private fun waitForList() = waitUntil { list.isShown && list.childCount == 3 }

    private fun row(position: Int): View {
        // A RecyclerView holds view holders only for rows it has laid out, so the list scrolls
        // first and then waits for a layout pass to create the holder.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(position: Int, id: Int) {
        row(position).findViewById<View>(id)!!.performClick()
        // Waiting until no adapter updates are pending lets the rebinding caused by the click
        // reach the views before callers inspect them.
        waitUntil { !list.hasPendingAdapterUpdates() }
    }

    private fun answer(position: Int, answerLayout: Int) {
        tap(position, R.id.questionLayout)
        tap(position, answerLayout)
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * The comparison uses the resource id that Robolectric's shadow records for the background
     * drawable, so only backgrounds set from resources can match.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    private fun shows(id: Int) = activity.findViewById<View>(id)!!.isShown

    @Test
    fun answersTheSetAndSubmitsIt() {
        open()
        waitForList()
        assertEquals("Which river flows through Khartoum?", row(0).findViewById<TextView>(R.id.content)!!.text.toString())
        assertFalse(row(0).findViewById<View>(R.id.answersOptionsList)!!.isShown)

        tap(0, R.id.questionLayout)
        assertTrue(row(0).findViewById<View>(R.id.answersOptionsList)!!.isShown)
        assertEquals("The Nile", row(0).findViewById<TextView>(R.id.ans1TextView)!!.text.toString())
        tap(0, R.id.ans2Layout)
        assertEquals(R.drawable.answer_selected, background(row(0).findViewById(R.id.ans2Layout)!!))
        assertEquals(R.drawable.answer_disabled, background(row(0).findViewById(R.id.ans1Layout)!!))
        assertEquals(app.getColor(R.color.orange_400),
                (row(0).findViewById<View>(R.id.questionStatusIndicator)!!.background as ColorDrawable).color)

        answer(1, R.id.ans3Layout)
        // This click is not followed by tap's wait, so the row's in-flight state can still be seen
        // below.
        row(2).findViewById<View>(R.id.setSubmitButton)!!.performClick()
        // The next layout, before the answer arrives, shows the progress bar in the button's place
        list.measure(exactly(list.width), exactly(list.height))
        list.layout(list.left, list.top, list.right, list.bottom)
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2)!!.itemView
                .findViewById<View>(R.id.submitButtonProgressBar)!!.visibility)
        waitUntil { shows(R.id.submissionSuccessfullLayout) }
        // Answer numbers are 1-based: ans2Layout on q1 is sent as 2, and ans3Layout on q2 is sent
        // as 3.
        assertEquals(mapOf("q1" to 2, "q2" to 3), backend.setAnswers[EMAIL])
    }

    @Test
    fun submitRowPromptsUntilEveryQuestionIsAnswered() {
        open()
        waitForList()
        answer(0, R.id.ans1Layout)
        // With one of two questions answered, the button looks disabled but still takes the click;
        // it shows a prompt toast and sends nothing.
        assertEquals(R.drawable.answer_disabled, background(row(2).findViewById(R.id.setSubmitButton)!!))
        tap(2, R.id.setSubmitButton)
        assertEquals(app.getString(R.string.answer_all_questions_before_submitting), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.setAnswers.isEmpty())

        answer(1, R.id.ans4Layout)
        assertEquals(R.drawable.answer_active, background(row(2).findViewById(R.id.setSubmitButton)!!))
    }

    @Test
    fun failedSubmitToastsNoConnection() {
        open()
        waitForList()
        answer(0, R.id.ans1Layout)
        answer(1, R.id.ans1Layout)
        // Stopping the backend after both answers leaves the button active, so the toast comes
        // from the failed request itself.
        backend.stop()
        tap(2, R.id.setSubmitButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_internet_connection) }
    }

    @Test
    fun setAlreadyAnsweredShowsTheSuccessViewAtOnce() {
        // A user who is already in setAnswers gets status 1 for the questions request, and the
        // screen goes straight to the success view.
        open(prepare = { setAnswers[EMAIL] = mapOf("q1" to 1) })
        waitUntil { shows(R.id.submissionSuccessfullLayout) }
    }

    @Test
    fun emptySetShowsTheNoQuestionsText() {
        open(edit = { getAsJsonObject("questionSet").add("questions", JsonArray()) })
        waitUntil { shows(R.id.noQuestionsTextView) }
    }

    @Test
    fun failedLoadShowsTheErrorTextAndATapLoadsAgain() {
        open()
        // The port is kept from the url, so a url ending in :45123/ gives 45123 and the backend
        // can restart on the same address.
        val port = backend.url.substringAfterLast(':').trimEnd('/').toInt()
        backend.stop()
        // The activity is relaunched after the stop so that its first questions request fails.
        activity = launch<MainActivity>().get()
        waitUntil { shows(R.id.connectionErrorTextView) }

        // The error text itself is the retry control: tapping it loads the list again from the
        // restarted backend.
        backend.start(port)
        activity.findViewById<View>(R.id.connectionErrorTextView)!!.performClick()
        waitForList()
    }
}
