/*
 * Lazily builds one ApiService shared across the process: the first call wires OkHttp (30-second
 * timeouts, a HeaderInterceptor also registered with Depository as a user-state listener, then a
 * logger) into Retrofit with LiveDataCallAdapterFactory, Gson and Environment.baseURL. Later calls
 * return the cached instance, ignoring their context and any later change to baseURL.
 */
package com.rensarix.base_source.net

import android.content.Context
import com.rensarix.base_source.net.calladapter.nolive.LiveDataCallAdapterFactory
import com.rensarix.base_source.net.interceptor.HeaderInterceptor
import com.rensarix.base_source.structs.Depository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient {
    companion object {
        @Volatile
        private var INSTANCE: ApiService? = null

        fun getApiClient(context: Context): ApiService{
            return INSTANCE ?: synchronized(this) {
                // Second check under the lock: a thread that waited here gets the instance the
                // first thread built, so only one client is created and only one interceptor is
                // added to Depository.
                INSTANCE?.let { return@synchronized it }
                val logger =
                    HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                        override fun log(message: String) {
                        }
                    })
                logger.level = HttpLoggingInterceptor.Level.BODY
                val client = OkHttpClient().newBuilder()
                client.connectTimeout(30,TimeUnit.SECONDS)
                client.readTimeout(30,TimeUnit.SECONDS)
                client.writeTimeout(30,TimeUnit.SECONDS)
                val headerInterceptor = HeaderInterceptor()
                Depository.instance(context).addUserStateListener(headerInterceptor)
                client.addInterceptor(headerInterceptor)
                client.addInterceptor(logger)
                val okhttpClient = client.build()
                val b = Retrofit.Builder()
                b.addCallAdapterFactory(LiveDataCallAdapterFactory())
                b.addConverterFactory(GsonConverterFactory.create())
                b.baseUrl(Environment.baseURL)
                b.client(okhttpClient)
                INSTANCE = b.build().create(ApiService::class.java)
                return@synchronized INSTANCE!!
            }
        }
    }
}
