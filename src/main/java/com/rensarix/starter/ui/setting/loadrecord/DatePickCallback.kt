package com.rensarix.starter.ui.setting.loadrecord

import android.view.View
import unnamed.OnDateSelectListener
import java.util.Date

/**
 * Passes the picked date to the lambda and drops the view argument.
 */
class DatePickCallback(private val callBack: ((Date) -> Unit)) : OnDateSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        callBack(date)
    }

}
