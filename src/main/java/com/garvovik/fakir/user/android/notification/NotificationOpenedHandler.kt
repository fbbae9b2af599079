/*
 * Handles taps on OneSignal notifications by reading the payload's extra data. For the
 * live-question type, it rebuilds the question and its four answers, turns them into JSON with
 * Gson, and opens LiveQuestionActivity in a fresh task.
 */
package com.garvovik.fakir.user.android.notification

import android.app.Application
import android.content.Intent

import com.google.gson.Gson
import com.garvovik.fakir.user.android.notification.NotificationTypes.LIVE_QUESTION
import com.garvovik.fakir.user.android.ui.live.LiveQuestionActivity
import com.garvovik.fakir.user.android.ui.main.polling.LiveQuestionModel
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

import org.json.JSONObject

class NotificationOpenedHandler(val application: Application) : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenResult) {
        val data: JSONObject = result.notification.payload.additionalData ?: return
        // A missing "type" gives null, so the tap is ignored; any other type value matches no
        // branch and does nothing.
        val type: String = data.optString("type", null) ?: return

        when (type) {
            LIVE_QUESTION -> onLiveQuestionNotificationClicked(data)
        }
    }

    private fun onLiveQuestionNotificationClicked(data: JSONObject) {
        // optString without a fallback returns an empty string for a missing field, so the model
        // never receives null answers.
        val questionText = data.optString("questionText")
        val ans1 = data.optString("ans1")
        val ans2 = data.optString("ans2")
        val ans3 = data.optString("ans3")
        val ans4 = data.optString("ans4")
        val liveQuestionModel = LiveQuestionModel(questionText).apply {
            this.ans1 = ans1
            this.ans2 = ans2
            this.ans3 = ans3
            this.ans4 = ans4
        }

        val modelJson = Gson().toJson(liveQuestionModel)
        // NEW_TASK is required when starting an activity from the Application context, and
        // CLEAR_TASK removes the existing task first.
        application.startActivity(Intent(application, LiveQuestionActivity::class.java)
                .putExtra("question", modelJson)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
