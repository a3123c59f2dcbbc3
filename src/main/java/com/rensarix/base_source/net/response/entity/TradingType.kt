/*
 * Trading kinds, each carrying a fixed integer code 0, 1 or 2 in value.
 */
package com.rensarix.base_source.net.response.entity

enum class TradingType(val value: Int) {
        InOrExpense(0), Transfer(1), Refund(2);
}
