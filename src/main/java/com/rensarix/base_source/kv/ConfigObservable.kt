/*
 * Property delegate storing a per-user Boolean in the default MMKV instance. The key is the user
 * id followed by the property name, so isLock for user 7 uses key 7isLock. Both accessors throw
 * until KV.init has run, and a key never written reads as false.
 */
package com.rensarix.base_source.kv

import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

class ConfigObservable(val userID:Int) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val key = "$userID${property.name}"
        if(!KV.isKVInit)
            throw Exception("未初始化MMKV")
        return MMKV.defaultMMKV().decodeBool(key,false)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val key = "$userID${property.name}"
        if(!KV.isKVInit)
            throw Exception("未初始化MMKV")
        MMKV.defaultMMKV().encodeBool(key,value)
    }
}
