/*
 * Named tutorial link whose equality and hash depend only on name and url.
 */
package com.rensarix.base_source.db.beans

data class TutorialItem(
    val name: String,
    val url: String
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TutorialItem) return false
        if(name == other.name && url == other.url) return true
        return false
    }

    override fun hashCode(): Int {
        // e.g. name hash 1 and url hash 5 give 36.
        return 31 * name.hashCode() + url.hashCode()
    }
}
