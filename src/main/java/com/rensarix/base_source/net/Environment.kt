package com.rensarix.base_source.net

class Environment {
    companion object{
        //服务器类别:
        var isBata: Boolean = false
        //服务器位置
        var isHome: Boolean = false
        /**
         * Each getter ignores its backing field, so assigning these changes nothing.
         */
        var baseURL: String = ""
        get() {
            return "https://www.book.example/"
        }
        var area:String = ""
            get() {
                return "book"
            }
        var URL:String = ""
            get() {
                return baseURL + area
            }
    }
}
