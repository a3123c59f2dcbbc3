package com.rensarix.base_source.net.request

//主标签删除请求
data class RequestCategoryDelete(var id: Int)
