/*
 * Changes the password using a new password, its repeat and a code. The click handler reads the
 * three fields and passes them to changePassword. That method rejects a mismatch with a toast;
 * otherwise it sends the request through the activity-scoped AuthorityViewModel and reacts to the
 * result.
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
import androidx.navigation.fragment.NavHostFragment
import com.rensarix.base_source.net.request.RequestChangePassword
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel

/**
 * 修改密码
 */
class ChangPasswordFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so fragments of the same activity share one instance.
     * activity!! throws if the property is first read while detached, and here it is read only
     * inside changePassword.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity!!).get(AuthorityViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_change_password, container, false)
        root.findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            Navigation.findNavController(root).popBackStack()
        }
        val edtPassword = root.findViewById<AppCompatEditText>(R.id.change_input_password)
        val edtPasswordRetry = root.findViewById<AppCompatEditText>(R.id.change_input_password_retry)
        val edtPasswordCode = root.findViewById<AppCompatEditText>(R.id.change_input_password_code)
        root.findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            val password = edtPassword.text.toString()
            val rePassword = edtPasswordRetry.text.toString()
            val code = edtPasswordCode.text.toString()
            changePassword(password, rePassword, code)
        }
        return root
    }


    private fun changePassword(password: String, rePassword: String, code: String) {
        if (password != rePassword) {
            // On a mismatch no request is sent and the keyboard is left as it is.
            toastService3.show("2次密码不一致")
            return
        }
        hideKeyboard()
        // The request takes the code first and the new password second. Observing with
        // viewLifecycleOwner removes the observer when this view is destroyed.
        viewModel.changePassword(RequestChangePassword(code, password))
            .observe(viewLifecycleOwner, Observer {
                it.setSuccess { user ->
                    toastService3.show("修改成功！")
                    // Pops the back stack down to and including menu_my, so that destination is
                    // removed as well.
                    NavHostFragment.findNavController(this).popBackStack(R.id.menu_my, true)
                }
                it.setError { err ->
                    toastService3.show(err.msg?.toString() ?: "修改失败")
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
