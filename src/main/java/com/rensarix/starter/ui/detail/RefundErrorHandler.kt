/*
 * Refund query error callback that logs the result's message at ERROR level.
 */
package com.rensarix.starter.ui.detail

import com.rensarix.base_source.net.response.ErrorResult
import unnamed.LogUtil
import unnamed.StatusLevel

object RefundErrorHandler : (ErrorResult) -> Unit{
    override fun invoke(result: ErrorResult) {
        LogUtil.logMessage(result.msg!!, StatusLevel.ERROR)
    }

}
