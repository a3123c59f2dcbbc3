package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.db.beans.CType

data class AssetLineChartValue(
    val label: String,
    val sum: String,
    val name: String,
    val currency: String,
    val type: Int,
) {

    // The getter derives the value from type; the stored value is only written.
    var cType: CType = CType.NONE
        get() {
            // Maps type by CType ordinal; an out-of-range type throws
            // ArrayIndexOutOfBoundsException.
            return CType.values()[type]
        }

}
