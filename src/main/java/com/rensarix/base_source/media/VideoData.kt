/*
 * Holds one video's Uri and display name as read from a MediaStore row.
 */
package com.rensarix.base_source.media

import android.net.Uri

class VideoData {
    var uri:Uri?=null
    var name = ""
    override fun toString(): String {
        return "VideoData(uri=$uri, name='$name')"
    }
}
