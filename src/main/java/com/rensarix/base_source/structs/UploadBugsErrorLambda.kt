/*
 * Single shared error handler for bug uploads; the message is read and dropped, and nothing else
 * happens.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ErrorResult

object UploadBugsErrorLambda : Function1<ErrorResult, Unit> {
    override fun invoke(it: ErrorResult) {
        // 数据上传失败 不需要处理
        it.msg
    }
}
