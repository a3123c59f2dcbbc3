/*
 * Gathers the database table names as string constants in a companion object, so callers write
 * Table.User or Table.Sort instead of repeating the literal names.
 */
package com.rensarix.base_source.db.beans

class Table {

    /**
     * Because each name is a const val, it can be used anywhere a compile-time constant is
     * required, such as an annotation argument.
     */
    companion object{


        // 用户表
        const val User = "users"

        // 标签表
        const val Tag = "tags"

        // 二级标签表
        const val SecondaryTag = "secondary_tags"

        // 费用表
        const val Category = "categories"

        // 用户账本
        const val Member = "members"

        // 信用卡
        const val CreditCard = "credit_cards"

        // 报销费用表
        const val Reimbursement = "reimbursement"

        // bug表
        const val Bug = "bugs"

        // 标签和二级标签排序表
        const val Sort = "tag_sorts"

    }

}
