/*
 * Lets Retrofit treat service methods declared as returning ApiResult<T> as synchronous calls, and
 * supplies an adapter that knows T.
 */
package com.rensarix.base_source.net.calladapter.nolive

import com.google.gson.Gson
import com.rensarix.base_source.net.response.ApiResult
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    val gson = Gson()

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // 这里处理泛型及类型
        if (getRawType(returnType) != ApiResult::class.java) {
            // Returning null tells Retrofit to try the next registered factory for other return
            // types.
            return null
        }
        // The return type must be parameterized. For example, ApiResult<List<User>> gives a
        // dataType of List<User>, and the full returnType stays the response type for the
        // converter.
        val apiResultType = returnType as ParameterizedType
        // 取第一个泛型参数作为数据类型
        val dataType = getParameterUpperBound(0, apiResultType)
        return LiveDataAdapter<Any>(returnType,dataType,gson)
    }
}
