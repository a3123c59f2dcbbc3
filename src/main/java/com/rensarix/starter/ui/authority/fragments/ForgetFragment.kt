/*
 * Asks the server to send a password-reset email and, on success, moves on to the code screen. The
 * click handler hides the keyboard, calls forgetPassword with the field text and observes the
 * answer with the view's lifecycle.
 */
package com.rensarix.starter.ui.authority.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel

/**
 * 忘记密码 - 发送邮件内容
 */
class ForgetFragment : BaseFragment() {

    /**
     * Activity-scoped, so the email stored in it on success stays available after this fragment is
     * left.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity!!).get(AuthorityViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_forget, container, false)
        view.findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            Navigation.findNavController(view).popBackStack()
        }
        val edtPassword = view.findViewById<AppCompatEditText>(R.id.forget_input_email)
        view.findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            hideKeyboard()
            viewModel.forgetPassword(edtPassword.text.toString())
                .observe(viewLifecycleOwner, Observer {
                    it.setSuccess { user ->
                        viewModel.email = edtPassword.text.toString()
                        toastService3.show("发送成功")
                        Navigation.findNavController(view).navigate(R.id.action_forget_to_code)
                    }
                    it.setError { err ->
                        val msg = err.msg
                        // When err.msg is null, a fixed retry message is shown instead.
                        toastService3.show(msg ?: "未知错误稍后重试！")
                    }
                })
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
