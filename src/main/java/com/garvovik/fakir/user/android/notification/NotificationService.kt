/*
 * Intercepts incoming OneSignal notifications before they are shown. When a payload's "type"
 * equals the live-question value, the service displays the notification itself and stores the
 * resulting Android notification id in PersistenceManager.
 */
package com.garvovik.fakir.user.android.notification

import android.support.v4.app.NotificationCompat

import com.garvovik.fakir.user.android.App
import com.garvovik.fakir.user.android.notification.NotificationTypes.LIVE_QUESTION
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

class NotificationService : NotificationExtenderService() {

    /**
     * Lazy, so the application is cast and the component read only on first use, after the service
     * has been created.
     */
    val persistenceManager: PersistenceManager by lazy { (application as App).component.persistenceManager }

    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        if (receivedResult.payload.additionalData?.has("type") == true) {
            if (receivedResult.payload.additionalData["type"] == LIVE_QUESTION) {
                return processLiveQuestion()
            }
        }
        return false
    }

    private fun processLiveQuestion(): Boolean {
        val overrideSettings = NotificationExtenderService.OverrideSettings()
        // This extender returns the builder unchanged, so the display keeps OneSignal's own
        // notification layout.
        overrideSettings.extender = NotificationCompat.Extender { builder -> builder }

        val displayedResult = displayNotification(overrideSettings)
        val notificationId = displayedResult.androidNotificationId
        persistenceManager.liveQuestionNotificationId = notificationId

        return false
    }
}
