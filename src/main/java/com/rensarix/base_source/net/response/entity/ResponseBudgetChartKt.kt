/*
 * Rounds a Double half-up to len decimals through BigDecimal; for example, 33.3333 with len 2
 * gives 33.33.
 */
@file:JvmName("ResponseBudgetChartKt")

package com.rensarix.base_source.net.response.entity

import java.math.BigDecimal

fun Double.precision(len: Int): Double {
    var bg = BigDecimal(this)
    return try {
        bg.setScale(len,BigDecimal.ROUND_HALF_UP).toDouble();
    } catch (e: Exception) {
        // If setScale throws, the unrounded value is returned.
        this;
    }
}
