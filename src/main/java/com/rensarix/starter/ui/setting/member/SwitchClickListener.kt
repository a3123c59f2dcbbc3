/*
 * Flips a clicked view's selected state; it keeps no state, so one instance serves any view.
 */
package com.rensarix.starter.ui.setting.member

import android.view.View

object SwitchClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        view.isSelected = !view.isSelected
    }
}
