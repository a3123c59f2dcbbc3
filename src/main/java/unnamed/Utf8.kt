package unnamed

import java.io.EOFException

/**
 * Returns true if this buffer appears to contain text: false if any of the first 16 code points,
 * read from at most the first 64 bytes, is a control character that is not whitespace.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // Copies at most 64 bytes into a separate buffer, so this buffer is not consumed.
        val byteCount = this.size.coerceAtMost(64L)
        this.copyTo(prefix, 0L, byteCount)
        var i = 0
        // An empty buffer skips the loop and counts as text.
        while (i < 16 && !prefix.exhausted()) {
            val codePoint = prefix.readCodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
            i++
        }
        return true
    } catch (e: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}
