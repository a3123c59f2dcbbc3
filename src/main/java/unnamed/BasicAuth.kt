/*
 * Builds an HTTP Basic credential: joins username and password with a colon, encodes them in the
 * given charset, then base64-encodes the bytes.
 */
package unnamed

import unnamed.ByteString.Companion.encode
import java.nio.charset.Charset

fun buildBasicAuth(username: String, password: String, charset: Charset): String {
    val decodeStr = "$username:$password"
    val encodeData = decodeStr.encode(charset)
    return "Basic ${encodeData.base64()}"
}
