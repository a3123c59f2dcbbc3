/*
 * Wraps a Retrofit call so that the service method returns an ApiResult directly rather than a
 * Call. It runs the request on the calling thread and blocks it. Any failure becomes an ApiResult
 * whose msg carries a readable error.
 */
package com.rensarix.base_source.net.calladapter.nolive

import com.google.gson.Gson
import com.rensarix.base_source.net.response.ApiResult
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type
import java.net.UnknownHostException

class LiveDataAdapter<R>(
    private val responseType: Type,
    private val dataType: Type,
    val gson: Gson
) : CallAdapter<ApiResult<R>, ApiResult<R>> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<ApiResult<R>>): ApiResult<R> {
        // This is the fallback result. A null body (Retrofit gives one for non-2xx responses)
        // returns it with msg left unset.
        val data = ApiResult<R>()
        try {
            val response = call.execute()
            val dataApiResult = response.body()
            if (dataApiResult != null) {
                // The body arrives with its data still untyped. transformResult converts it into
                // dataType using the shared Gson before it is handed to the caller.
                dataApiResult.transformResult(dataType, gson)
                return dataApiResult
            }
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            data.msg = "无法连接到服务器"
        } catch (e: Exception) {
            e.printStackTrace()
            data.msg = "加载失败"
        }
        return data
    }
}
