/*
 * Adapts the picker library's OnTimeSelectListener to a plain Kotlin lambda, passing on only the
 * chosen Date and dropping the View.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

class DatePickCallback(private val callBack: ((Date) -> Unit)) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        callBack(date)
    }

}
