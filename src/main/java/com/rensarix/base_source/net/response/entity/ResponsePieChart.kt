/*
 * Carries income and expense as strings for one pie entry, with an optional category.
 */
package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.db.beans.CategoryEntity

data class ResponsePieChart(
    var income: String,
    var expense: String,
    var category: CategoryEntity?
)
