/*
 * First registration step: collects a username and validates it with InputValidator on every edit,
 * keeping the latest error message in a local variable that the TextWatcher and the next button's
 * listener both capture. Tapping next hides the keyboard and, when no error is pending, stores the
 * typed text in the activity-scoped AuthorityViewModel and moves on to the password step;
 * otherwise it toasts the error. The close button pops this screen off the back stack.
 */
package com.rensarix.starter.ui.authority.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

class RegisteFragment : BaseFragment() {

    private lateinit var viewModel: AuthorityViewModel
    private val repository: InputValidator = InputValidator()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        // Holds the current validation error; null or empty means the input is valid
        var username: String? = "未填写用户名"
        view.findViewById<AppCompatImageView>(R.id.register_btn_close)
            .setOnClickListener {
                Navigation.findNavController(view).popBackStack()
            }

        view.findViewById<AppCompatEditText>(R.id.register_input)
            .apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Re-run after each edit, so the message always reflects the current text;
                        // a null Editable is passed on as null.
                        username = repository.validateUsername(s?.toString())
                    }

                })
            }

        view.findViewById<AppCompatButton>(R.id.btn_next)
            .setOnClickListener {
                hideKeyboard()
                if (username.isNullOrEmpty()) {
                    // The field is read again here because only the error message, not the text,
                    // was kept; viewModel is already set, since onViewCreated runs before any tap.
                    viewModel.setUsername(view.findViewById<AppCompatEditText>(R.id.register_input).text?.toString())
                    Navigation.findNavController(view)
                        .navigate(R.id.action_registerFragment_to_registerPasswordFragment)
                } else {
                    toastService.show(username!!)
                }
            }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using the activity as owner yields the instance the later registration steps also get,
        // which is how the username reaches them.
        viewModel = ViewModelProvider(activity!!)[AuthorityViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
