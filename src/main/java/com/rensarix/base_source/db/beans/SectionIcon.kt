/*
 * Named group of IconEntity items; its equality compares the list elements, which for IconEntity
 * falls back to reference equality.
 */
package com.rensarix.base_source.db.beans

import java.util.ArrayList

data class SectionIcon(val name :String,val icons :ArrayList<IconEntity>){
}
