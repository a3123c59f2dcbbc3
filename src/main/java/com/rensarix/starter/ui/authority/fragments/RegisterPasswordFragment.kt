/*
 * Second registration step: reads a password and its repeat and requires them to match before
 * validating. It then stores the password on the activity-scoped AuthorityViewModel and moves to
 * the email step. Click handling sits in two nested listener classes that hold the inflated root
 * view and look up the fields and the NavController from it at click time.
 */
package com.rensarix.starter.ui.authority.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.Navigation
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel
import unnamed.InputValidator
import androidx.lifecycle.ViewModelProvider

class RegisterPasswordFragment : BaseFragment() {

    private lateinit var viewModel: AuthorityViewModel
    private val repository: InputValidator = InputValidator()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_register_password, container, false)
        view.findViewById<AppCompatButton>(R.id.btn_next).apply {
            // Inside apply, this is the button, so the fragment must be named with the label.
            this.setOnClickListener(NextClickListener(view, this@RegisterPasswordFragment))
        }
        view.findViewById<AppCompatImageView>(R.id.register_btn_close)
            .setOnClickListener(CloseClickListener(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(activity!!)[AuthorityViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    class NextClickListener(
        private val view: View,
        private val fragment: RegisterPasswordFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.hideKeyboard()
            val password = view.findViewById<AppCompatEditText>(R.id.register_input_password).text?.toString()
            val passwordRetry =
                view.findViewById<AppCompatEditText>(R.id.register_input_password_retry).text?.toString()
            // Equality is checked first, so mismatched entries never reach validatePassword; two
            // null texts compare equal and go on to validation.
            val isSame = (password == passwordRetry)
            if (!isSame) {
                fragment.toastService.show("两次输入不一致！")
            } else {
                // A null or empty result means the password is accepted; otherwise the returned
                // message is toasted.
                val validateErrorMsg = fragment.repository.validatePassword(password)
                if (validateErrorMsg.isNullOrEmpty()) {
                    fragment.viewModel.password = password
                    Navigation.findNavController(view)
                        .navigate(R.id.action_registerPasswordFragment_to_registerPasswordEmailFragment2)
                } else {
                    fragment.toastService.show(validateErrorMsg)
                }
            }
        }
    }

    class CloseClickListener(private val view: View) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // findNavController searches upward from the given view, so the root view captured in
            // onCreateView is enough to find the controller.
            Navigation.findNavController(view).popBackStack()
        }
    }
}
