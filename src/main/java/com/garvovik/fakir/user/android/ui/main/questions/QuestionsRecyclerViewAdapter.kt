/*
 * Shows a list of questions followed by one submit-button row, which sits at the position equal to
 * the question count. Binding reads each QuestionPresentationModel's ansNo and isOpen to pick the
 * answer backgrounds, the status colour and whether the options show. Clicks change those fields
 * on the model itself and call notifyItemChanged, so the row rebinds from the new state. After
 * each answer or change in submitting state, the submit row is checked again: it can submit only
 * when every question has an ansNo, and while submitting a progress bar replaces the button.
 */
package com.garvovik.fakir.user.android.ui.main.questions

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garvovik.fakir.user.android.R

import org.jetbrains.anko.backgroundResource

class QuestionsRecyclerViewAdapter(private val questionsList: MutableList<QuestionPresentationModel>,
                                   private val submissionViewModel: SubmissionViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to onSubmitClicked as it stands, null included; nothing in this adapter assigns it.
     */
    var setId: String? = null
    private var isSubmitting = false
    /**
     * Recomputed only in notifySubmitButtonChanged, so it stays false until an answer is clicked
     * or the submitting state changes; updateList does not recompute it.
     */
    private var canSubmit = false

    companion object {
        private const val QUESTION_TYPE = 0
        private const val BUTTON_TYPE = 1
    }

    /**
     * Any viewType other than QUESTION_TYPE is inflated as the submit-button row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == QUESTION_TYPE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_question, parent, false)
            QuestionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_question_set_submit_button, parent, false)
            ButtonViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuestionViewHolder) {
            val question = questionsList[position]
            holder.contentView.text = question.content
            holder.ans1TextView.text = question.ans1
            holder.ans2TextView.text = question.ans2
            holder.ans3TextView.text = question.ans3
            holder.ans4TextView.text = question.ans4

            // Answered: all four get answer_disabled, then the chosen one is set to
            // answer_selected. For ansNo = 3, options 1, 2 and 4 are disabled and 3 is selected.
            // Unanswered: all four are active.
            if (question.ansNo != null) {
                setAllAnswersBackgroundTo(holder, R.drawable.answer_disabled)
                setAnswersBackgroundTo(holder, question.ansNo, R.drawable.answer_selected)
            } else {
                setAllAnswersBackgroundTo(holder, R.drawable.answer_active)
            }
            holder.answersOptionsList.visibility = if(question.isOpen) VISIBLE else GONE
            holder.statusIndicator.backgroundResource = if(question.ansNo != null)
                 R.color.orange_400 else R.color.grey_400
            // The listener keeps the position from this bind and toggles isOpen on this question
            // when clicked.
            holder.questionLayout.setOnClickListener{
                onQuestionClicked(question, position)
            }
            setupClickListeners(holder, question, position)
        } else if (holder is ButtonViewHolder) {
            if(isSubmitting){
                holder.submitButton.visibility = GONE
                holder.progressBar.visibility = VISIBLE
            }else{
                holder.submitButton.visibility = View.VISIBLE
                holder.progressBar.visibility = GONE
            }
            // The button stays clickable in both branches; when not every question is answered, a
            // click goes to onFillAllQuestions instead of submitting.
            if (canSubmit) {
                holder.submitButton.backgroundResource = R.drawable.answer_active
                holder.submitButton.setOnClickListener {
                    submissionViewModel.onSubmitClicked(setId, questionsList)
                }
            } else {
                holder.submitButton.backgroundResource = R.drawable.answer_disabled
                holder.submitButton.setOnClickListener {
                    submissionViewModel.onFillAllQuestions()
                }
            }
        }
    }

    private fun setAllAnswersBackgroundTo(holder: QuestionViewHolder, backgroundResource: Int) {
        holder.ans1Layout.backgroundResource = backgroundResource
        holder.ans2Layout.backgroundResource = backgroundResource
        holder.ans3Layout.backgroundResource = backgroundResource
        holder.ans4Layout.backgroundResource = backgroundResource
    }

    /**
     * For null or any value outside 1 to 4, no background changes, so all four keep the background
     * set just before.
     */
    private fun setAnswersBackgroundTo(holder: QuestionViewHolder, ansNo: Int?, backgroundResource: Int) {
        when (ansNo) {
            1 -> holder.ans1Layout.backgroundResource = backgroundResource
            2 -> holder.ans2Layout.backgroundResource = backgroundResource
            3 -> holder.ans3Layout.backgroundResource = backgroundResource
            4 -> holder.ans4Layout.backgroundResource = backgroundResource
        }
    }

    private fun setupClickListeners(holder: QuestionViewHolder, question: QuestionPresentationModel, position: Int) {

        holder.ans1Layout.setOnClickListener {
            onAnswerClicked(1, question, position)
        }

        holder.ans2Layout.setOnClickListener {
            onAnswerClicked(2, question, position)
        }

        holder.ans3Layout.setOnClickListener {
            onAnswerClicked(3, question, position)
        }

        holder.ans4Layout.setOnClickListener {
            onAnswerClicked(4, question, position)
        }
    }

    /**
     * Changes the model in the list directly. It rebinds the question row first, then counts
     * answers again and rebinds the submit row.
     */
    private fun onAnswerClicked(ansNo: Int, question: QuestionPresentationModel, position: Int) {
        question.ansNo = ansNo
        notifyItemChanged(position)
        notifySubmitButtonChanged()
    }

    /**
     * questionsList.size is the index of the submit row: with 5 questions the button is at index 5
     * of 6 items.
     */
    private fun notifySubmitButtonChanged() {
        canSubmit = numberOfUnansweredQuestions() == 0
        notifyItemChanged(questionsList.size)
    }

    /**
     * Counts the questions whose ansNo is still null; zero means every question has an answer.
     */
    private fun numberOfUnansweredQuestions() =
            questionsList.filter { it.ansNo == null }.size

    private fun onQuestionClicked(question: QuestionPresentationModel, position: Int){
        question.isOpen = !question.isOpen
        notifyItemChanged(position)
    }

    /**
     * Only the one index past the last question is the button; every other index is a question.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == questionsList.size) BUTTON_TYPE else QUESTION_TYPE
    }

    // One extra row at the end for the submit button
    override fun getItemCount(): Int {
        return questionsList.size + 1
    }

    /**
     * Clears and refills the same list object passed to the constructor, then rebinds every row.
     */
    fun updateList(questions: List<QuestionPresentationModel>) {
        questionsList.clear()
        questionsList.addAll(questions)
        notifyDataSetChanged()
    }

    fun isListEmpty() = questionsList.isEmpty()

    /**
     * A null value is ignored, and a value equal to the current one skips the rebind. Going
     * through notifySubmitButtonChanged also recomputes canSubmit.
     */
    fun onDataSubmitting(isSubmitting: Boolean?) {
        if(isSubmitting != null && this.isSubmitting != isSubmitting){
            this.isSubmitting = isSubmitting
            notifySubmitButtonChanged()
        }
    }

    /**
     * Every lookup uses !!, so a layout missing any of these ids throws when the holder is
     * created.
     */
    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentView: TextView = view.findViewById(R.id.content)!!
        val ans1Layout: View = view.findViewById(R.id.ans1Layout)!!
        val ans2Layout: View = view.findViewById(R.id.ans2Layout)!!
        val ans3Layout: View = view.findViewById(R.id.ans3Layout)!!
        val ans4Layout: View = view.findViewById(R.id.ans4Layout)!!

        val statusIndicator: View = view.findViewById(R.id.questionStatusIndicator)!!
        val answersOptionsList: View = view.findViewById(R.id.answersOptionsList)!!
        val questionLayout: View = view.findViewById(R.id.questionLayout)!!

        val ans1TextView: TextView = view.findViewById(R.id.ans1TextView)!!
        val ans2TextView: TextView = view.findViewById(R.id.ans2TextView)!!
        val ans3TextView: TextView = view.findViewById(R.id.ans3TextView)!!
        val ans4TextView: TextView = view.findViewById(R.id.ans4TextView)!!
    }

    /**
     * Holds the submit button and the progress bar that replaces it while isSubmitting is true.
     */
    inner class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val submitButton: Button = view.findViewById(R.id.setSubmitButton)!!
        val progressBar: View = view.findViewById(R.id.submitButtonProgressBar)!!
    }
}
