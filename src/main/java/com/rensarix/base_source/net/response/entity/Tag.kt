/*
 * Mutable tag with a selection flag; id and type start at -1 until assigned.
 */
package com.rensarix.base_source.net.response.entity

class Tag {
        var isIncoming = false
        var isSelected = false
        var id = -1
        var name = ""
        var type = -1
        var icon = ""
}
