/*
 * User account record.
 */
package com.rensarix.base_source.db.beans

data class UserEntity(
    var id: Int,
    var token: String,
    var isActive: Boolean,
    var createdAt: String,
    var name: String,
    var email: String,
    var phone: String
) {
    /**
     * First ten characters of createdAt; substring throws if createdAt is shorter than ten.
     */
    val centerDate: String
        get() = createdAt.substring(0, 10)
}
