/*
 * Pairs a ListService with a title that defaults to empty, plus a nullable type and StatisticDate.
 */
package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.net.request.StatisticDate

data class ServiceData(
    var service: ListService,
    var title: String = "",
    var type: String?,
    var date: StatisticDate?
)
