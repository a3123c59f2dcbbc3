/*
 * Decodes JSON into a reified type and encodes any object, using a new Gson each call.
 */
@file:JvmName("RequestExtKt")

package com.rensarix.base_source.net.request

import com.google.gson.Gson

inline fun <reified T> String.parseJson() : T {
    val json = Gson()
    // Gson gets only the erased class, so generic arguments inside T are not applied.
    return json.fromJson(this, T::class.java)
}

fun Any.toJson() : String {
    val json = Gson()
    return json.toJson(this)
}

/**
 * The same, called as `toJson(value)`.
 */
@JvmName("toJsonOf")
fun toJson(value: Any): String = value.toJson()
