/*
 * Base for the note editor panels, calling BaseFragment's hideKeyboard each time one resumes.
 */
package com.rensarix.starter.ui.note.fragments

import com.rensarix.starter.BaseFragment

abstract class EditorFragment<T> : BaseFragment() {

    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
