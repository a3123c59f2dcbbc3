package com.rensarix.base_source.net.request

//信用卡标签新增请求
data class RequestCreditCardInsert(
    var alreadyUse: String,
    var day: Int,
    var remind: Boolean,
    var limitUse: String
)
