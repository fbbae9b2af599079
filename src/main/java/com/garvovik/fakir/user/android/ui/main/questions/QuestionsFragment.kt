/*
 * Shows a list of questions and a status area that switches with the UI state published by
 * QuestionsViewModel, and handles answering through SubmissionViewModel, which is handed to the
 * list adapter. Both view models come from the host activity, which must be a MainActivity or the
 * cast throws. The view and adapter are built in onCreateView, and observers and the retry
 * listener are attached in onActivityCreated. onResume asks for the list only while the adapter
 * holds nothing. Lists, the set id and the submitting flag flow into the adapter, and submission
 * events become toasts or a success call on the question view model.
 */
package com.garvovik.fakir.user.android.ui.main.questions

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.main.MainActivity
import com.garvovik.fakir.user.android.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_question_list.view.*
import org.jetbrains.anko.toast

class QuestionsFragment : Fragment() {

    /**
     * Lazy, so the cast runs on first use after the fragment is attached, not at construction when
     * there is no activity yet.
     */
    private val questionsViewModel by lazy { (activity as MainActivity).obtainViewModel(QuestionsViewModel::class.java) }
    private val submissionViewModel by lazy { (activity as MainActivity).obtainViewModel(SubmissionViewModel::class.java) }
    private var adapter: QuestionsRecyclerViewAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question_list, container, false)
        // Set up the list and its adapter
        view.questionsList?.layoutManager = LinearLayoutManager(view.context)
        // The adapter starts with an empty mutable list, and its contents arrive later through
        // updateList.
        adapter = QuestionsRecyclerViewAdapter(mutableListOf(), submissionViewModel)
        view.questionsList?.adapter = adapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        view?.connectionErrorTextView?.setOnClickListener { questionsViewModel.getQuestionList() }
    }


    override fun onResume() {
        super.onResume()
        // Fetching only when the adapter is missing or empty keeps an already loaded list from
        // being fetched again on every resume.
        if (adapter == null || adapter!!.isListEmpty()) {
            questionsViewModel.getQuestionList()
        }
    }

    private fun setupObservers() {
        // viewLifecycleOwner exists only after onCreateView, so observers are attached from
        // onActivityCreated and stop receiving once the view is destroyed.
        questionsViewModel.uiState.observe(viewLifecycleOwner, Observer { onUiStateChanged(it) })
        questionsViewModel.questionsList.observe(viewLifecycleOwner, Observer { onItemsListChanged(it) })
        questionsViewModel.setId.observe(viewLifecycleOwner, Observer { onSetIdSet(it) })
        submissionViewModel.promptToFillEvent.observe(viewLifecycleOwner, Observer { promptUserToFillAllQuestions() })
        submissionViewModel.isSubmitting.observe(viewLifecycleOwner, Observer { adapter?.onDataSubmitting(it) })
        // Success is passed back to questionsViewModel instead of changing views here, so the
        // visible content stays driven by uiState.
        submissionViewModel.answeredSuccessfullyEvent.observe(viewLifecycleOwner, Observer { questionsViewModel.onAnsweredSuccessfully() })
        submissionViewModel.errorEvent.observe(viewLifecycleOwner, Observer { onError() })
    }

    private fun onUiStateChanged(uiState: QuestionsViewModel.UiState?) {
        if (uiState == null) return
        // Each branch hides every content view first, so only one of the five is left visible; for
        // example, ERROR_LOADING leaves just the tappable retry text showing.
        when (uiState) {
            QuestionsViewModel.UiState.QUESTIONS_LIST -> showRecyclerView()
            QuestionsViewModel.UiState.EMPTY_LIST -> showListIsEmpty()
            QuestionsViewModel.UiState.ERROR_LOADING -> showConnectionErrorMessage()
            QuestionsViewModel.UiState.ANSWERED_SUCCESSFULLY -> showAnsweredSuccessfully()
            QuestionsViewModel.UiState.DATA_LOADING -> showDataLoading()
        }
    }

    private fun onItemsListChanged(list: List<QuestionPresentationModel>?) {
        if (adapter == null) return
        // A null list returns early and leaves the adapter's current items in place.
        adapter!!.updateList(list ?: return)
    }

    private fun onSetIdSet(setId: String?) {
        // A null set id is forwarded as is and replaces the adapter's previous value.
        adapter?.setId = setId
    }

    private fun showListIsEmpty() {
        hideAllContentViews()
        view?.noQuestionsTextView?.visibility = View.VISIBLE
    }

    private fun showRecyclerView() {
        hideAllContentViews()
        view?.questionsList?.visibility = View.VISIBLE
    }

    private fun showConnectionErrorMessage() {
        hideAllContentViews()
        view?.connectionErrorTextView?.visibility = View.VISIBLE
    }

    private fun showDataLoading() {
        hideAllContentViews()
        view?.questionsProgress?.visibility = View.VISIBLE
    }

    private fun showAnsweredSuccessfully() {
        hideAllContentViews()
        view?.submissionSuccessfullLayout?.visibility = View.VISIBLE
    }

    private fun hideAllContentViews() {
        view?.questionsProgress?.visibility = View.GONE
        view?.questionsList?.visibility = View.GONE
        view?.noQuestionsTextView?.visibility = View.GONE
        view?.connectionErrorTextView?.visibility = View.GONE
        view?.submissionSuccessfullLayout?.visibility = View.GONE
    }

    private fun promptUserToFillAllQuestions() {
        val message = getString(R.string.answer_all_questions_before_submitting)
        // activity!! throws if the fragment is detached when the event arrives.
        activity!!.toast(message)
    }

    private fun onError() {
        activity!!.toast(R.string.no_internet_connection)
    }

    companion object {

        fun newInstance() =
                QuestionsFragment()
    }
}
