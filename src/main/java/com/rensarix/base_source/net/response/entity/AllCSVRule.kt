/*
 * Groups the refund, payment and custom CSV rule lists returned together in one response.
 */
package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.db.beans.RuleEntity
import java.util.ArrayList

data class AllCSVRule(
    val refundRules: ArrayList<RefundRule>,
    val payRules: ArrayList<RuleEntity>,
    val customRules: ArrayList<ResponseCSVRule>
)
