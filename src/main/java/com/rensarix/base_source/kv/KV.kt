/*
 * Static wrapper around the default MMKV instance. init must be called with a Context before get
 * or put, both of which throw until then. get chooses the decoder from the runtime type of the
 * default value, and put chooses the encoder from the runtime type of the data.
 */
package com.rensarix.base_source.kv

import android.content.Context

import com.tencent.mmkv.MMKV

class KV {
    companion object{

        var isKVInit = false

        /**
         * JvmName renames the function on the JVM, because its plain signature would collide with
         * the getter generated for the isKVInit property.
         */
        @JvmName("kvInitialised")
        fun isKVInit() = isKVInit

        fun init(context: Context){
            MMKV.initialize(context)
            isKVInit = true
        }

        /**
         * Inline and reified so the decoded value can be cast back to R for the caller. For
         * example, get("count", 0) goes through decodeInt, and a default of a type not listed is
         * returned without reading storage.
         */
        inline fun <reified R> get(key : String,default:R):R{
            if(!isKVInit)
                throw Exception("未初始化MMKV")
            val defaultMMKV = MMKV.defaultMMKV()
            return when(default){
                is Boolean -> defaultMMKV.decodeBool(key,default)
                is Int -> defaultMMKV.decodeInt(key,default)
                is String -> defaultMMKV.decodeString(key,default)
                is Long -> defaultMMKV.decodeLong(key,default)
                is Float -> defaultMMKV.decodeFloat(key,default)
                is Double -> defaultMMKV.decodeDouble(key,default)
                is Set<*> -> defaultMMKV.decodeStringSet(key,default as Set<String>)
                else -> default
            } as R
        }

        @Throws(Exception::class)
        fun <R> put(key : String,data:R){
            if(!isKVInit)
                throw Exception("未初始化MMKV")
            val defaultMMKV = MMKV.defaultMMKV()
            // Data of any other type, null included, matches no branch and nothing is written.
            when(data){
                is Boolean -> defaultMMKV.encodeBool(key,data)
                is Int -> defaultMMKV.encodeInt(key,data)
                is String -> defaultMMKV.encodeString(key,data)
                is Long -> defaultMMKV.encodeLong(key,data)
                is Float -> defaultMMKV.encodeFloat(key,data)
                is Double -> defaultMMKV.encodeDouble(key,data)
                is Set<*> -> defaultMMKV.encodeSet(key,data as Set<String>)
            }
        }
    }
}
