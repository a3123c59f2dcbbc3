/*
 * Record query error callback that logs a fixed failure message at ERROR level, ignoring the
 * result.
 */
package com.rensarix.starter.ui.detail

import com.rensarix.base_source.net.response.ErrorResult
import unnamed.LogUtil
import unnamed.StatusLevel

object RequestErrorHandler : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        LogUtil.logMessage("请求失败", StatusLevel.ERROR)
    }
}
