/*
 * Builds the app's view models on request from ViewModelProvider, giving each the Application plus
 * whichever injected network and persistence helpers it needs. One shared factory is created
 * lazily by getInstance, which fills its injected fields from the app component before publishing
 * it. Only factories from getInstance are injected, so create should be called only on those.
 */
package com.garvovik.fakir.user.android.utils

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.support.annotation.VisibleForTesting

import com.garvovik.fakir.user.android.App
import com.garvovik.fakir.user.android.network.NetworkCaller
import com.garvovik.fakir.user.android.persistence.PersistenceManager
import com.garvovik.fakir.user.android.ui.live.LiveQuestionViewModel
import com.garvovik.fakir.user.android.ui.login.login.LoginViewModel
import com.garvovik.fakir.user.android.ui.login.register.RegisterViewModel
import com.garvovik.fakir.user.android.ui.main.ContentViewModel
import com.garvovik.fakir.user.android.ui.main.account.AccountViewModel
import com.garvovik.fakir.user.android.ui.main.polling.PollingViewModel
import com.garvovik.fakir.user.android.ui.main.questions.QuestionsViewModel
import com.garvovik.fakir.user.android.ui.main.questions.SubmissionViewModel
import com.garvovik.fakir.user.android.ui.main.versioncode.VersionCodeViewModel

import javax.inject.Inject

class ViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Filled by app.component.inject in getInstance, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkCaller: NetworkCaller

    @Inject
    lateinit var persistenceManager: PersistenceManager

    /**
     * modelClass.isAssignableFrom(X) holds when the requested class is X or a supertype of X. So
     * branch order matters: a request for a shared supertype gets the first listed subclass. Any
     * class matching no branch throws IllegalArgumentException. The unchecked cast to T relies on
     * the matched branch.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return (with(modelClass) {
            when {
                isAssignableFrom(RegisterViewModel::class.java) -> RegisterViewModel(application, networkCaller, persistenceManager)
                isAssignableFrom(ContentViewModel::class.java) -> ContentViewModel(application, persistenceManager)
                isAssignableFrom(LoginViewModel::class.java) -> LoginViewModel(application, networkCaller, persistenceManager)
                isAssignableFrom(PollingViewModel::class.java) -> PollingViewModel(application, networkCaller)
                isAssignableFrom(LiveQuestionViewModel::class.java) -> LiveQuestionViewModel(application, networkCaller, persistenceManager)
                isAssignableFrom(QuestionsViewModel::class.java) -> QuestionsViewModel(application, networkCaller)
                isAssignableFrom(AccountViewModel::class.java) -> AccountViewModel(application, networkCaller)
                isAssignableFrom(SubmissionViewModel::class.java) -> SubmissionViewModel(application, networkCaller)
                isAssignableFrom(VersionCodeViewModel::class.java) -> VersionCodeViewModel(application, networkCaller)
                else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
            }
        }) as T
    }

    companion object {

        /**
         * Volatile lets the unlocked first read in getInstance see a fully published reference.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        fun getInstance(app: App): ViewModelFactory =
                INSTANCE ?: synchronized(ViewModelFactory::class.java) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a factory. Injection runs before INSTANCE is set, so no
                    // caller receives an uninjected factory.
                    INSTANCE ?: ViewModelFactory(app).also { app.component.inject(it) }.apply { INSTANCE = this }
                }

        @VisibleForTesting
        fun destroyInstance() {
            // The next getInstance call builds and injects a new factory.
            INSTANCE = null
        }
    }
}
