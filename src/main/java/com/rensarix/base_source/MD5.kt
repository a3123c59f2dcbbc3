/*
 * Returns the MD5 digest of a string's bytes as lowercase hex, or an empty string for empty input.
 */
package com.rensarix.base_source

import android.text.TextUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MD5 {
    fun get(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5 = ""
        try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(string.toByteArray())
            for (byte in bytes) {
                // Masking makes the byte unsigned, so -1 becomes 255 and prints as "ff". Single
                // digits get a leading zero, so 10 gives "0a" and 16 bytes always give 32
                // characters.
                val bt = byte.toInt() and 0xff
                var md5Str = Integer.toHexString(bt)
                if (md5Str.length == 1) {
                    md5Str = "0$md5Str"
                }
                md5 += md5Str
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md5
    }
}
