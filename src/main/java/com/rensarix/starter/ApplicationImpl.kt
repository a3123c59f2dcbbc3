package com.rensarix.starter

import android.app.Application
import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.net.Environment

/**
 * The app's Application: the key-value store ready before any screen reads it, and the backend
 * address from the system property app.baseUrl when that is set.
 */
class ApplicationImpl : Application() {

    override fun onCreate() {
        super.onCreate()
        System.getProperty("app.baseUrl")?.let { Environment.baseURL = it }
        KV.init(this)
    }
}
