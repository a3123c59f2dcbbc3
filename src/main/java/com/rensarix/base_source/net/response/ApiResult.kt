/*
 * Wraps a response whose raw JSON payload transformResult parses into R. Setting success or error
 * fires that callback at once based on code, so parse before assigning callbacks.
 */
package com.rensarix.base_source.net.response

import java.lang.reflect.Type
import com.google.gson.Gson

class ApiResult<R> {


    var data: String? = null

    var msg: String? = ""

    private var realData: R? = null

    var code: Int = -1

    var success: (R?) -> Unit = {}
        set(value) {
            field = value
            // Only code 0 counts as success; the default -1 routes to error.
            if (code == 0) {
                value(realData)
            }
        }


    var error: ((ErrorResult) -> Unit)? = null
        set(value) {
            field = value
            if (code != 0) {
                field?.invoke(ErrorResult(msg, code))
            }
        }


    fun transformResult(type: Type, gson: Gson): ApiResult<R> {
        try {
            realData = gson.fromJson(if (data != null) data!! else "", type)
        } catch (e: Exception) {
            e.printStackTrace()
            msg = "解析错误"
            realData = null
            // Any parse exception forces code to -1, so an error callback set later reports this
            // failure.
            code = -1
        }
        return this
    }

    /** The callers' setter form of success and error. */
    @JvmName("onSuccess")
    fun setSuccess(call: (R?) -> Unit) { success = call }

    @JvmName("onError")
    fun setError(call: (ErrorResult) -> Unit) { error = call }
}
