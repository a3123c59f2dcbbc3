/*
 * Two dates match when their yyyy-MM-dd strings in the default time zone are equal.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date

fun Date.isSameDay(others: Date): Boolean {
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(this) == format.format(others)
}
