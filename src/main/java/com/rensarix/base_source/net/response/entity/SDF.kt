/*
 * One shared yyyy-MM-dd formatter, used by ResponseRecords.getTime for calendar-day comparisons.
 */
package com.rensarix.base_source.net.response.entity

import java.text.SimpleDateFormat

object SDF {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
}
