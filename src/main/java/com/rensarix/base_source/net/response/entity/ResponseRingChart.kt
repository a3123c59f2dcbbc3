/*
 * Groups ring-chart items into separate incoming and expense lists, each starting empty.
 */
package com.rensarix.base_source.net.response.entity

import java.util.ArrayList

class ResponseRingChart {
        var incoming: ArrayList<RingItem> = arrayListOf()
        var expense: ArrayList<RingItem> = arrayListOf()
}
