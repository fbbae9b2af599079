/*
 * Holds only two constants, a code and a message for an already-answered reply.
 */
package com.garvovik.fakir.user.android.network.dto

class AnswerLiveQuestionResponseDto {
    companion object {
        const val ALREADY_ANSWERED = "1"
        const val ALREADY_ANSWERED_MSG = "Already answered"
    }
}
