/*
 * Application subclass that builds the Dagger graph and sets up OneSignal push notifications. The
 * graph is built lazily on the first read of component, not at startup. It is wired from an
 * ApplicationModule holding this instance plus fresh network and persistence modules. OneSignal is
 * configured in onCreate, and MultiDex is installed earlier, in attachBaseContext.
 */
package com.garvovik.fakir.user.android

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.garvovik.fakir.user.android.dependency.ApplicationComponent
import com.garvovik.fakir.user.android.dependency.ApplicationModule
import com.garvovik.fakir.user.android.dependency.DaggerApplicationComponent
import com.garvovik.fakir.user.android.dependency.NetworkCallerModule
import com.garvovik.fakir.user.android.dependency.PersistenceManagerModule
import com.garvovik.fakir.user.android.notification.NotificationOpenedHandler
import com.onesignal.OneSignal

class App : Application() {
    /**
     * The default lazy delegate is synchronized, so concurrent first reads still yield one
     * component and therefore one set of ApplicationScope instances.
     */
    val component: ApplicationComponent by lazy {
        DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .networkCallerModule(NetworkCallerModule())
            .persistenceManagerModule(PersistenceManagerModule())
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        initializeOneSignal()
    }

    private fun initializeOneSignal() {
        // Foreground pushes show as normal notifications, and the device unsubscribes when the
        // user disables notifications.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .setNotificationOpenedHandler(NotificationOpenedHandler(this))
            .init()
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Runs before onCreate, so secondary dex classes are loadable when OneSignal and Dagger
        // start.
        MultiDex.install(this)
    }
}
