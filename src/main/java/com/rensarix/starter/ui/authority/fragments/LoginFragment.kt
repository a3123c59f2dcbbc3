/*
 * Signs a user in from an email and password form. onCreateView inflates the layout, keeps the two
 * input fields and routes three tappable views to onClick, which navigates to the reset or
 * register screen or calls login. Login requires both fields to be filled and sends a RequestLogin
 * through the activity-scoped AuthorityViewModel. It then observes the result, starting
 * MainActivity and finishing the host activity on success, or toasting the error message.
 */
package com.rensarix.starter.ui.authority.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.findNavController
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class LoginFragment : BaseFragment(), View.OnClickListener {

    lateinit var inputViewEmail: AppCompatEditText
    lateinit var inputViewPassword: AppCompatEditText
    /**
     * Owned by the host activity, so the same AuthorityViewModel instance is shared with the other
     * fragments of that activity; the lazy block runs on first use and throws if the fragment is
     * not attached at that moment.
     */
    val viewModel by lazy { ViewModelProvider(activity!!)[AuthorityViewModel::class.java] }

    fun isInputFilled(): Boolean {
        return !inputViewEmail.text.isNullOrEmpty() && !inputViewPassword.text.isNullOrEmpty()
    }

    /**
     * Returns email then password, or null after a toast when either field is null or empty.
     */
    fun getCredentials(): Array<String>? {
        return if (isInputFilled()) {
            arrayOf(inputViewEmail.text!!.toString(), inputViewPassword.text!!.toString())
        } else {
            toastService.show("没填完整")
            null
        }
    }

    fun login() {
        val credentials = getCredentials()
        if (credentials != null) {
            val email = inputViewEmail.text!!.toString()
            val password = inputViewPassword.text!!.toString()
            // Bound to viewLifecycleOwner, so results stop arriving once this view is destroyed;
            // every tap of the login button registers another observer.
            viewModel.login(RequestLogin(email, password)).observe(viewLifecycleOwner, object :
                Observer<ApiResult<UserEntity>> {
                override fun onChanged(result: ApiResult<UserEntity>) {
                    result.setSuccess {
                        startActivity(Intent(context, MainActivity::class.java))
                        // Finishing the host activity means pressing back from MainActivity does
                        // not return to this screen.
                        activity?.finish()
                    }
                    result.setError {
                        // When msg is null a fixed login-failure text is shown instead.
                        toastService.show(it.msg ?: "登录失败！")
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        val navController = findNavController()
        when (v?.id) {
            R.id.login_btn_forget -> navController.navigate(R.id.action_loginFragment_to_resetPasswordFragment)
            R.id.login_btn_register -> navController.navigate(R.id.action_loginFragment_to_registerFragment)
            R.id.login_btn_login -> login()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        view.findViewById<AppCompatTextView>(R.id.login_btn_forget).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.login_btn_login).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.login_btn_register).setOnClickListener(this)
        // Both fields are lateinit, so isInputFilled and login must not run before these
        // assignments.
        inputViewEmail = view.findViewById(R.id.login_input_email)
        inputViewPassword = view.findViewById(R.id.login_input_password)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
