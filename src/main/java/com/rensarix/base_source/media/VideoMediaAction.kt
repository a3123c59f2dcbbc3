/*
 * Turns MediaStore video rows into VideoData entries collected in the MediaResult held by local.
 * MediaManager uses projections to build the query, calls convert for each row and calls onFail if
 * the query returns no cursor. The result list is never cleared, so a reused instance keeps adding
 * to it.
 */
package com.rensarix.base_source.media

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class VideoMediaAction : MediaAction<VideoData> {

    var local = MediaResult<VideoData>()

    override fun getResult(): MediaResult<VideoData> {
        return local
    }

    override fun mimeType(): String {
        return MediaManager.VIDEO
    }

    /**
     * Column names match the image action's; only the third depends on API level, volume name from
     * Q on and file path below it.
     */
    override fun projections(): Array<String> {
        return arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.VOLUME_NAME else MediaStore.Video.Media.DATA
        )
    }

    override fun convert(cursor: Cursor, context: Context) {
        val mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val vn = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.VOLUME_NAME))
            val contentUri = MediaStore.Video.Media.getContentUri(vn)
            ContentUris.withAppendedId(contentUri, mediaId.toLong())
        } else {
            // Before Q the file path string becomes the Uri directly, with no content scheme.
            Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)))
        }
        val data = VideoData().apply {
            this.uri = uri
            this.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
        }
        local.result.add(data)
    }

    override fun onFail() {
        local.success = false
    }

}
