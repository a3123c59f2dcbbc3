/*
 * Final registration step: reads an email and validates it with InputValidator. When it is valid,
 * the email is stored on the shared AuthorityViewModel and register is called; the username and
 * password were placed there by the earlier steps through the same activity-scoped instance. The
 * next button's listener is a nested class given the root view and this fragment, through which it
 * reaches the fragment's private validator, view model and observer. The result observer toasts
 * success and goes to the login screen, or toasts the error.
 */
package com.rensarix.starter.ui.authority.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel
import unnamed.InputValidator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class RegisterPasswordEmailFragment : BaseFragment() {

    private lateinit var viewModel: AuthorityViewModel
    private val repository: InputValidator = InputValidator()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_register_password_email, container, false)
        view.findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            findNavController().popBackStack()
        }
        view.findViewById<AppCompatButton>(R.id.btn_next)
            .setOnClickListener(EmailNextClickListener(view = view, this))
        return view
    }

    /**
     * A single observer instance, reused by every click; when msg is null the error branch falls
     * back to a fixed failure text.
     */
    private val resultObserver: Observer<ApiResult<String>> = object : Observer<ApiResult<String>> {
        override fun onChanged(result: ApiResult<String>) {
            result.setSuccess {
                toastService.show("注册成功,请到邮箱内激活账号")
                findNavController().navigate(R.id.action_registerPasswordEmailFragment2_to_loginFragment)
            }
            result.setError {
                toastService.show(it.msg ?: "注册失败")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any click can reach EmailNextClickListener, which reads this lateinit field.
        viewModel = ViewModelProvider(activity!!)[AuthorityViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Nested rather than inner, so the fragment is passed in explicitly; being declared inside the
     * fragment still lets it read the fragment's private members.
     */
    class EmailNextClickListener(
        private val view: View,
        private val fragment: RegisterPasswordEmailFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val email = view.findViewById<AppCompatEditText>(R.id.register_input_email).text?.toString()
            val validateEmailErrorMsg = fragment.repository.validateEmail(email)
            // A null or empty message means the email passed; any other string is shown to the
            // user unchanged.
            if (validateEmailErrorMsg.isNullOrEmpty()) {
                fragment.viewModel.email = email
                fragment.hideKeyboard()
                fragment.viewModel.register()
                    .observe(fragment.viewLifecycleOwner, fragment.resultObserver)
            } else {
                fragment.toastService.show(validateEmailErrorMsg)
            }
        }
    }
}
