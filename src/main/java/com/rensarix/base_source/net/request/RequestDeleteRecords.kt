package com.rensarix.base_source.net.request

//记录删除请求
data class RequestDeleteRecords(
    val start:String,
    val end:String,
    val receipt:Int
)
