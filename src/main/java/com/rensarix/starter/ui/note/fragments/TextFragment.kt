/*
 * Text-entry panel whose root view height is set to a keyboard height stored in MMKV, and which
 * opens the soft keyboard each time it resumes. The root view is inflated once and cached, so
 * later onCreateView calls return the same view. setKeyboardHeight can resize it afterwards.
 */
package com.rensarix.starter.ui.note.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.rensarix.base_source.kv.KV
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.tencent.mmkv.MMKV

import unnamed.RecordViewModel2
import androidx.lifecycle.ViewModelProvider

class TextFragment : BaseFragment() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(activity!!).get(RecordViewModel2::class.java)
    }
    /**
     * Kept across view recreation and returned again by onCreateView.
     */
    var rootView: View? = null

    /**
     * Does nothing until onCreateView has created the root view.
     */
    fun setKeyboardHeight(height: Int) {
        rootView?.run {
            layoutParams.height = height
            requestLayout()
        }
    }

    /**
     * Toggles the soft input instead of only showing it.
     */
    fun showKeyboard() {
        context!!.run {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            val view = inflater.inflate(R.layout.fragment_text, container, false)

            // 设置rootView的高度为已经记录的键盘高度
            if (!KV.isKVInit()) throw Exception("未初始化MMKV")
            // Falls back to 0 when no height has been stored, which gives the view zero height.
            val keyboardH = MMKV.defaultMMKV().decodeInt("ConstKeyboardH", 0)
            view.layoutParams.height = keyboardH
            keyboardH.toString()
            rootView = view
        }
        return rootView
    }

    // 弹出键盘
    override fun onResume() {
        super.onResume()
        showKeyboard()
    }
}
