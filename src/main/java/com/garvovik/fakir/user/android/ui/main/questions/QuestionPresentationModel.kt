/*
 * Holds a question's id, text and up to four optional answers, plus mutable isOpen and ansNo,
 * initially false and null.
 */
package com.garvovik.fakir.user.android.ui.main.questions

class QuestionPresentationModel(val id: String,
                                val content: String,
                                val ans1: String?,
                                val ans2: String?,
                                val ans3: String?,
                                val ans4: String?) {
    var isOpen = false

    var ansNo: Int? = null
}
