/*
 * Encodes a byte array as Base64 text with a given alphabet, by default the standard one. The
 * URL-safe alphabet differs only in its last two symbols. Each full group of three bytes becomes
 * four characters, and a trailing one or two bytes are encoded and then padded with '=' to fill
 * the last group.
 */
package unnamed

internal val STANDARD_MAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()
private val URL_SAFE_MAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

fun ByteArray.encodeBase64(map: ByteArray = STANDARD_MAP): String {
    // The output size rounds up to whole four-character groups. For example, 5 bytes give (5 + 2)
    // / 3 * 4 = 8.
    val out = ByteArray((size + 2) / 3 * 4)
    val length = size - (size % 3)
    var index = 0
    var i = 0
    while (i < length) {
        val s0 = this[i++].toInt()
        val s1 = this[i++].toInt()
        val s2 = this[i++].toInt()
        // Masking with 0xff undoes sign extension, so a negative byte such as -1 shifts as 255
        // rather than a negative index.
        out[index++] = map[(s0 and 0xff) shr 2]
        out[index++] = map[((s0 and 0x03) shl 4) or ((s1 and 0xff) shr 4)]
        out[index++] = map[((s1 and 0x0f) shl 2) or ((s2 and 0xff) shr 6)]
        out[index++] = map[s2 and 0x3f]
    }
    // Remaining 1 or 2 bytes are padded with '='
    when (size - length) {
        1 -> {
            val s0 = this[i].toInt()
            out[index++] = map[(s0 and 0xff) shr 2]
            out[index++] = map[((s0 and 0x03) shl 4)]
            out[index++] = '='.toByte()
            out[index] = '='.toByte()
        }

        2 -> {
            val s0 = this[i++].toInt()
            val s1 = this[i].toInt()
            out[index++] = map[(s0 and 0xff) shr 2]
            out[index++] = map[((s0 and 0x03) shl 4) or ((s1 and 0xff) shr 4)]
            out[index++] = map[((s1 and 0x0f) shl 2)]
            out[index] = '='.toByte()
        }
    }
    return out.asUtf8String()
}
