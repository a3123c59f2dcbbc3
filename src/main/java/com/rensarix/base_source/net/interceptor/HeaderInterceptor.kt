/*
 * Adds the logged-in user's token as a "token" header on every outgoing request. It follows login
 * state through StateChangeListener callbacks.
 */
package com.rensarix.base_source.net.interceptor

import com.rensarix.base_source.structs.auth.StateChangeListener
import com.rensarix.base_source.structs.auth.UserStateAction
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor:Interceptor,StateChangeListener {
    var token:String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val pm = chain.request()
        // The token is read once, so a login change during this call cannot leave it half-applied.
        val current = token
        if (current != null) {
            val request = pm.newBuilder()
                .addHeader("token",current)
                .build()
            return chain.proceed(request)
        }
        return chain.proceed(pm)
    }

    override fun onUserChanged(action: UserStateAction) {
        // Only a Login action supplies a token. Every other action clears it, so later requests go
        // out without the header.
        token = (action as? UserStateAction.Login)?.let { it.user.token }
    }
}
