package com.rensarix.base_source.net.request

//主标签更新请求
data class RequestCategoryUpdate(
    var id: Int,
    var name: String,
    var amount: String,
    var currency: String,
    var type: Int
)
