/*
 * Tag record whose custom equality ignores isIncoming, so tags differing only in that flag compare
 * equal.
 */
package com.rensarix.base_source.db.beans

data class TagEntity(
    var id: Int,
    var name: String,
    var type: Int,
    var icon: String,
    var isIncoming: Boolean,
    var userID: Int,
    var sort: SortEntity? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other !is TagEntity) return false
        // Sort selection counts only when both sides carry a sort; one null sort skips that check.
        if (other.sort !=null && sort !=null) {
            return other.id == id && other.type == type && name == other.name && icon == other.icon && sort!!.isSelected == other.sort!!.isSelected && userID == other.userID
        }else {
            return other.id == id && other.type == type && name == other.name && icon == other.icon  && userID == other.userID
        }
    }

    override fun hashCode(): Int {
        // The hash uses only id and type, so it agrees with equals; e.g. id 2, type 3 gives 186.
        return id * 31 * type
    }

}
