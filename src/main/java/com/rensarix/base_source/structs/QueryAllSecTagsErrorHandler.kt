/*
 * Function object that accepts an ErrorResult and reads its message.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ErrorResult

object QueryAllSecTagsErrorHandler : (ErrorResult) -> Unit {
    override fun invoke(it: ErrorResult) {
        it.msg
    }
}
