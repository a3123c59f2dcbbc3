package com.rensarix.base_source.net.request

//主标签更新请求
data class RequestCategoryCreditCardUpdate(
    var id: Int,
    var name: String,
    var amount: String,
    var currency: String,
    var type: Int,
    var creditCard: RequestCreditCardInsert
)
