/*
 * Kinds of category, each with a stored integer code and a picker label, plus the subset offered
 * for selection.
 */
package com.rensarix.base_source.db.beans

enum class CType(val value: Int) {
    /**
     * Each value equals its ordinal, which lets CategoryEntity index values() by the stored type.
     */
    NONE(0), ASSETS(1), CREDITCARD(2), BORROWMONEY(3), REIMBURSEMENT(4);

    fun getPickerName(): String {
        when (this) {
            ASSETS -> return "资产类"
            CREDITCARD -> return "信用卡"
            BORROWMONEY -> return "借钱"
            REIMBURSEMENT -> return "报销"
            else -> {
                // NONE has no label, so it reaches this assertion. When assertions are off, it
                // returns an empty string.
                assert(false) { "不应该调用" }
                return ""
            }
        }
    }

    companion object {
        /**
         * Only ASSETS and CREDITCARD are offered, and each call builds a new list.
         */
        fun enableTypes(): ArrayList<CType> {
            return arrayListOf(ASSETS, CREDITCARD)
        }
    }
}
