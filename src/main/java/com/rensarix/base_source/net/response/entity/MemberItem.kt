/*
 * Bundles an amount, an optional currency and a member list with a mutable percent string that
 * defaults to empty.
 */
package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.db.beans.MemberEntity
import java.util.ArrayList

data class MemberItem(
    val value: Double,
    val currency: String? = null,
    val members: ArrayList<MemberEntity>,
    var percent: String? = ""
)
