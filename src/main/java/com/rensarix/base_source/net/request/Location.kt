/*
 * Mutable holder for a named place, with coordinates kept as strings.
 */
package com.rensarix.base_source.net.request

class Location {
    var name: String = ""
    var latitude: String = ""
    var longitude: String = ""
}
