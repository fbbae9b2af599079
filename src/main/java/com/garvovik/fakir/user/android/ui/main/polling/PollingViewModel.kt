/*
 * Polls the server for a live question on a coroutine in CommonPool, and posts each question the
 * server marks as live to liveQuestion. Because the coroutine runs off the main thread, it posts
 * with postValue. start and stop share the one polling Job. start does nothing while that job is
 * active, and stop cancels the job and clears it so the next start launches a new loop.
 */
package com.garvovik.fakir.user.android.ui.main.polling

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.garvovik.fakir.user.android.network.NetworkCaller
import kotlinx.coroutines.experimental.CancellationException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * While started, asks the server every POLLING_INTERVAL for a live question and posts it to
 * liveQuestion when the server shows one.
 */
class PollingViewModel(application: Application, private val networkCaller: NetworkCaller) : AndroidViewModel(application) {
    /**
     * Set again on every poll that shows a question, so observers get a fresh model each interval
     * while the server keeps the question live.
     */
    val liveQuestion = MutableLiveData<LiveQuestionModel>()
    private var polling: Job? = null

    fun start() {
        if (polling?.isActive == true) return
        polling = launch(CommonPool) {
            while (isActive) {
                try {
                    val response = networkCaller.getLiveQuestion(true).dto
                    if (response?.isShowLive == true) {
                        liveQuestion.postValue(LiveQuestionModel(response.questionText ?: "").apply {
                            ans1 = response.ans1
                            ans2 = response.ans2
                            ans3 = response.ans3
                            ans4 = response.ans4
                        })
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that a cancel from stop ends the loop, instead of the catch
                    // below treating it as a failed poll.
                    throw e
                } catch (e: Exception) {
                    // A failed poll waits for the next one
                }
                // Reached after both success and failure, so polls are at least POLLING_INTERVAL
                // apart, and cancellation can also land here.
                delay(POLLING_INTERVAL)
            }
        }
    }

    fun stop() {
        polling?.cancel()
        polling = null
    }

    companion object {
        const val POLLING_INTERVAL = 5000L
    }
}
