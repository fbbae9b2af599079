package com.garvovik.fakir.user.android.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garvovik.fakir.user.android.app
import com.garvovik.fakir.user.android.launch
import com.garvovik.fakir.user.android.logIn
import com.garvovik.fakir.user.android.startBackend
import com.garvovik.fakir.user.android.ui.live.LiveQuestionActivity
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.garvovik.fakir.user.android.waitUntil
import com.google.gson.Gson
import com.onesignal.NotificationOpenedReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.util.UUID

/** The push service's side is played here: each test hands the push SDK what a push delivers. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** A push's data as the SDK gets it: a new id each time, the app's data, if any, under "a". */
    private fun push(type: String?) = JSONObject()
            .put("custom", JSONObject().put("i", UUID.randomUUID().toString()).put("a", type?.let { JSONObject()
                    .put("type", it).put("questionText", "Who wins tonight?")
                    .put("ans1", "A").put("ans2", "B").put("ans3", "C").put("ans4", "D") }).toString())
            .put("alert", "A live question")
            .put("title", "Quiz")

    /** Delivers [data] as the push service does, and runs the service that the SDK hands it to. */
    private fun receive(data: JSONObject) {
        val received = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("pri", "10")
        data.keys().forEach { received.putExtra(it, data.getString(it)) }
        app.sendOrderedBroadcast(received, null)
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        Robolectric.buildService(NotificationService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1)
    }

    @Test
    fun receivedLiveQuestionIsShownAndItsIdStoredForTheLiveScreen() {
        receive(push(NotificationTypes.LIVE_QUESTION))
        waitUntil { app.component.persistenceManager.liveQuestionNotificationId != -1 }
        val id = app.component.persistenceManager.liveQuestionNotificationId
        assertEquals("A live question", shadowOf(shadowOf(notifications).getNotification(id)).contentText)

        val backend = startBackend()
        logIn()
        launch<LiveQuestionActivity>()
        assertNull(shadowOf(notifications).getNotification(id))
        backend.stop()
    }

    @Test
    fun pushWithoutDataIsShownWithoutAnIdAndWithoutAFailure() {
        receive(push(null))
        waitUntil { shadowOf(notifications).allNotifications.isNotEmpty() }
        assertEquals(-1, app.component.persistenceManager.liveQuestionNotificationId)
        // The SDK would catch a failure of the app's service and show the push itself; its own
        // calls to its servers fail here, offline, at any time
        assertEquals(emptyList<Throwable>(), ShadowLog.getLogs().mapNotNull { it.throwable }.filter { it !is IOException })
    }

    @Test
    fun openedLiveQuestionOpensTheLiveScreen() {
        NotificationOpenedReceiver().onReceive(app, Intent().putExtra("onesignal_data", push("1").toString()))
        waitUntil { true }
        assertNull(shadowOf(app).peekNextStartedActivity())

        NotificationOpenedReceiver().onReceive(app, Intent().putExtra("onesignal_data", push(NotificationTypes.LIVE_QUESTION).toString()))
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LiveQuestionActivity::class.java.name, opened.component!!.className)
        val question = Gson().fromJson(opened.getStringExtra("question"), LiveQuestionModel::class.java)
        assertEquals("Who wins tonight?", question.questionText)
        assertEquals("D", question.ans4)
    }
}
