/*
 * Writes a message, plus an optional throwable's stack trace, to the Android log under the tag
 * "OkHttp". It splits the text at newlines and into pieces of at most 4000 characters.
 */
package unnamed

import android.util.Log
import kotlin.math.min

object HttpLogger {
   fun logChunked(priority: Int, message: String, throwable: Throwable?) {
        var messageString = message
        // Only WARN is kept; every other priority is logged as DEBUG.
        val level = if (priority == Log.WARN) Log.WARN else Log.DEBUG
        if (throwable != null) messageString = messageString + '\n' + Log.getStackTraceString(throwable)

        // Split by line, then ensure each line can fit into Log's maximum length.
        var i = 0
        val length = messageString.length
        while (i < length) {
            var newline = messageString.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            do {
                // A 9000-character line prints as pieces of 4000, 4000 and 1000.
                val end = min(newline, i + 4000)
                Log.println(level, "OkHttp", messageString.substring(i, end))
                i = end
            } while (i < newline)
            // Steps past the newline character itself.
            i++
        }
    }
}
