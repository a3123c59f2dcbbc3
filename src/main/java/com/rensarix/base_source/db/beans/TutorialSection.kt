/*
 * Named group of tutorial items; sections are equal when names match and both lists hold equal
 * items in the same order.
 */
package com.rensarix.base_source.db.beans

import java.util.ArrayList

data class TutorialSection(
    val name: String,
    val tutorials: ArrayList<TutorialItem>
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TutorialSection) return false
        if(name == other.name && tutorials == other.tutorials) return true
        return false
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + tutorials.hashCode()
    }
}
