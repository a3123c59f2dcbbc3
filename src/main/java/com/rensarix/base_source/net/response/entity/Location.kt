/*
 * Mutable named point with float latitude and longitude, defaulting to empty and zero.
 */
package com.rensarix.base_source.net.response.entity

class Location {
    var name: String = ""
    var latitude: Float = 0f
    var longitude: Float = 0f
}
