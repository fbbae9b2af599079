package com.garvovik.fakir.user.android.ui.main.polling

/**
 * A live question and its answers; it travels between screens as Gson JSON.
 */
class LiveQuestionModel(val questionText: String) {
    var ans1: String? = null
    var ans2: String? = null
    var ans3: String? = null
    var ans4: String? = null
}
