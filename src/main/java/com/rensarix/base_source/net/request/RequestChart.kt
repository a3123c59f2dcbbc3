package com.rensarix.base_source.net.request

//图表请求
data class RequestChart(
    var year: String,
    var month: String,
    var isYear: Boolean,
    var isIncoming: Boolean = false
)
