package com.rensarix.base_source.net.request

//副标签删除请求
data class RequestDeleteSecTag(
    val id:Int
)
