/*
 * Collects free-text feedback and submits it through FeedbackViewModel, returning RESULT_OK to the
 * caller when the submission succeeds. Tapping send runs checks in order: empty text, text made
 * only of spaces, then whether the cached user has an email. Only after these checks pass does it
 * show the loading state and observe the LiveData returned by submitFeedback. A success finishes
 * the screen, and an error restores the content and shows an alert. The keyboard is raised each
 * time the screen resumes.
 */
package com.rensarix.starter.ui.setting.fellback

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.FeedbackViewModel
import kotlinx.android.synthetic.main.activity_fell_back.*

class FellBackActivity : BaseActivity() {

    // NONE skips synchronization, so this lazy must only be touched from the main thread, as the
    // click listener does.
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(
            FeedbackViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fell_back)

        btn_fell_send.setOnClickListener {
            val text = input_fell.text?.toString()
            if (text.isNullOrEmpty()) {
                showAlert(R.string.fell_back_empty, AlertStyle.INFO)
                return@setOnClickListener
            }
            // Only plain space characters are removed here, so "   " is rejected while text
            // holding tabs or newlines passes.
            if (text.replace(" ", "").isEmpty()) {
                showAlert(R.string.fell_back_empty, AlertStyle.INFO)
                return@setOnClickListener
            }
            // The user is read as the current LiveData value rather than observed, so a value not
            // yet loaded counts as not logged in.
            val user = viewModel.userLiveData.value
            // 判断是否已经登录.需要登录才能提交
            if (user?.email.isNullOrEmpty()) {
                showAlert(R.string.feedback_no_login, AlertStyle.INFO)
                return@setOnClickListener
            }
            // The loading state stays until a result arrives, and only the error branch switches
            // back to content.
            layout_state.showLoading()
            viewModel.submitFeedback(text).observe(this, Observer { result ->
                result.setSuccess {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                result.setError {
                    showAlert(R.string.feedback_error, AlertStyle.ERROR)
                    layout_state.showContent()
                }
            })
        }

        fell_close.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Running this in onResume rather than onCreate puts focus and the soft keyboard back each
        // time the screen returns to the foreground.
        showKeyboard()
    }

    /**
     * 页面可见时显示键盘
     */
    fun showKeyboard() {
        input_fell.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.showSoftInput(input_fell, 0)
    }
}
