/*
 * Per-user Boolean settings persisted through ConfigObservable, each keyed by user id plus
 * property name.
 */
package com.rensarix.base_source.kv

class SettingConfig(val userID:Int) {

    var isNotify by ConfigObservable(userID)
    var isLock by ConfigObservable(userID)

}
