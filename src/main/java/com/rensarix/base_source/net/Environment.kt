package com.rensarix.base_source.net

class Environment {
    companion object{
        //服务器类别:
        var isBata: Boolean = false
        //服务器位置
        var isHome: Boolean = false
        /**
         * baseURL gives the value set, or the default server when none is; the other getters
         * ignore their backing fields, so assigning them changes nothing.
         */
        var baseURL: String = ""
        get() {
            return field.ifEmpty { "https://www.book.example/" }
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
