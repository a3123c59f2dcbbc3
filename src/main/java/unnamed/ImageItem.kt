package unnamed

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * A picture to attach to a record: a gallery entry (its content uri) or a camera shot (its file).
 */
data class ImageItem(
    val id: Long?,
    val folderName: String?,
    val date: Int?,
    val name: String?,
    val uri: Uri?,
    private val file: String? = null
) {
    /** What Glide loads: the camera file, else the gallery entry's uri. */
    val path: String? get() = file ?: uri?.toString()

    /** The gallery entry's file on disk, for upload; null when the media store has none. */
    fun toPath(context: Context): String? {
        val cursor = context.contentResolver.query(uri ?: return file, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        return cursor?.use { if (it.moveToFirst()) it.getString(0) else null }
    }
}
