/*
 * Pairs a budget total and budget list with a cost assigned after construction.
 */
package com.rensarix.base_source.net.response.entity

/**
 * @Description: 预算图表响应
 */
data class ResponseBudgetChart(var total: Int, var budgets: ArrayList<Budget>) {

    var cost: Int = 0

    /**
     * Cost as a percent of total, rounded to two decimals: cost 50, total 200 gives 25.0; a zero
     * on either side gives 0.0.
     */
    fun progress(): Double {
        if (total == 0 || cost == 0) return 0.0
        return (cost * 100.0 / total).precision(2)
    }

}
