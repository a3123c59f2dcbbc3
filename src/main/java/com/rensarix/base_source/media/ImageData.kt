/*
 * Holds one image's Uri and display name as read from a MediaStore row.
 */
package com.rensarix.base_source.media

import android.net.Uri

class ImageData {
    var uri: Uri? = null
    var name: String = ""
    override fun toString(): String {
        return "ImageData(uri=$uri, name='$name')"
    }
}
