/*
 * Immutable icon record pairing a name with url and icon strings; it is not a data class, so two
 * instances compare equal only by reference.
 */
package com.rensarix.base_source.db.beans

class IconEntity(val name :String, val url :String, val icon :String){
}
