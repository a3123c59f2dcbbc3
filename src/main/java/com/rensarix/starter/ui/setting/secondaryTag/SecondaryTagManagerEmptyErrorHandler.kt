/*
 * Error callback that ignores every ErrorResult, used to silence tag list load failures.
 */
package com.rensarix.starter.ui.setting.secondaryTag

import com.rensarix.base_source.net.response.ErrorResult

object SecondaryTagManagerEmptyErrorHandler: (ErrorResult) -> Unit {
    override fun invoke(error: ErrorResult) {
    }
}
