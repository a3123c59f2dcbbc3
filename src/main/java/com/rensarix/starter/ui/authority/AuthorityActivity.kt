/*
 * Base screen for the authority flow: it sets a default layout, binds an AuthorityViewModel scoped
 * to this activity, and starts AuthorityManager.prepare on the IO dispatcher without waiting for
 * it. Subclasses call super.onCreate first, then set their own layout over the default one and use
 * viewModel for their requests.
 */
package com.rensarix.starter.ui.authority

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.rensarix.base_source.authority.AuthorityManager
import com.rensarix.base_source.db.CustomDatabase
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.rensarix.starter.ui.model.AuthorityViewModel

open class AuthorityActivity : BaseActivity() {

    lateinit var viewModel : AuthorityViewModel

    var authRequired: Boolean = true

    /**
     * Getter and setter both go to authRequired, so the two names hold one value, true by default.
     */
    override var skipLoginCheck: Boolean set(value) { authRequired = value } get() {
        return authRequired
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authority_main)
        viewModel = ViewModelProvider(this).get(AuthorityViewModel::class.java)
        launch(Dispatchers.IO) {

            val authorityManager = AuthorityManager.getInstance(CustomDatabase.getDatabase(this@AuthorityActivity))
            authorityManager.prepare()

        }
    }
}
