/*
 * Declares an IntentService named initService whose onHandleIntent ignores every intent it
 * receives.
 */
package com.rensarix.base_source.structs

import android.app.IntentService
import android.content.Intent

/**
 * 初始化service
 */
class InitService : IntentService("initService") {

    override fun onHandleIntent(intent: Intent?) {}
}
