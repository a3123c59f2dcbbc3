/*
 * Payment or bill source, with a fixed integer code for each entry.
 */
package com.rensarix.base_source.net.request

enum class PayWay(val value: Int) {
    Manual(0),  // 手动记录
    Wechat(1),  // 微信
    Alipay(2),  // 支付宝
    Others(20),
    All(21);

    companion object {
        /**
         * The codes are not contiguous, so lookup goes through a map. A value such as 3 is not a
         * key.
         */
        private val map = values().associateBy(PayWay::value)
        /**
         * Unknown codes throw IllegalArgumentException instead of returning null.
         */
        fun fromInt(type: Int) = map[type] ?: throw IllegalArgumentException()
    }

    /**
     * Gives the Chinese display label for the bill source.
     */
    fun nameFromWay(): String {
        return when(this) {
            Manual -> "手动记录"
            Wechat -> "微信账单"
            Alipay -> "支付宝账单"
            Others -> "其他导入的账单"
            All -> "全部导入的账单"
        }
    }


}
