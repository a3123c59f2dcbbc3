/*
 * Success handler for bug uploads; it ignores the response, even a null one, and has bugManager
 * delete all bugs.
 */
package com.rensarix.base_source.structs

class UploadBugsResultLambda(private val depository: DepositoryImpl) : Function1<String?, Unit> {
    override fun invoke(it: String?) {
        // 当数据上传成功后执行删除操作
        depository.bugManager.deleteAllBugs()
    }
}
