package com.rensarix.base_source.net.request

//主标签新增请求
data class RequestCategoryInsert(
    var name: String,
    var amount: String,
    var currency: String,
    var type: Int
)
