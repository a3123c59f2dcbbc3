/*
 * Hosts a navigation graph in nav_load_sub; back presses first call navigateUp on that graph and
 * finish the activity only when navigateUp returns false.
 */
package com.rensarix.starter.ui.setting.loadview

import android.os.Bundle
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import androidx.navigation.Navigation.findNavController

class LoadActivity : BaseActivity() {
    override fun onBackPressed() {
        if (!findNavController(this, R.id.nav_load_sub).navigateUp()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load)
    }
}
