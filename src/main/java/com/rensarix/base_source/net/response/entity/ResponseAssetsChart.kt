/*
 * Holds four float totals plus chart points, both as one flat list and as a list of lists of
 * lists.
 */
package com.rensarix.base_source.net.response.entity

import java.util.ArrayList

data class ResponseAssetsChart(
    val totalValue: Float,
    val netValue: Float,
    val assetValue: Float,
    val creditValue: Float,
    val chart: ArrayList<AssetLineChartValue>,
    val charts: ArrayList<ArrayList<ArrayList<AssetLineChartValue>>>
)
