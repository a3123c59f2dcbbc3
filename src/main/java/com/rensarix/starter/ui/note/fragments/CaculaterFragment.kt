/*
 * Hosts a calculator view in the note editor. On view creation it shows the current expression and
 * writes each result the calculator reports into the amount of the RecordViewModel scoped to the
 * host activity.
 */
package com.rensarix.starter.ui.note.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rensarix.starter.R
import kotlinx.android.synthetic.main.f_caculator.view.*
import unnamed.RecordViewModel
import unnamed.ResultCallback2

class CaculaterFragment : EditorFragment<String>() {

    /**
     * Scoped to the activity, so fragments fetching it from the same activity share one instance.
     * First access needs an attached fragment, or activity!! throws.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(activity!!).get(RecordViewModel::class.java)
    }

    var expression: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_caculator, container, false).apply {
            // The expression is read only at inflation, so set it before the view is created.
            calculator.displayResult(expression)
            calculator.listener = object : ResultCallback2 {
                override fun onResult(value: String) {
                    viewModel.amount.value = value
                }
            }
        }
    }

}
