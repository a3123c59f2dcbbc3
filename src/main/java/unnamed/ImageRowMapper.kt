/*
 * Turns one MediaStore image row into an ImageItem. It reads the id, bucket name, modification
 * date and display name by column name. It then builds a content URI for the image from the id.
 * Each `when` below uses a fixed class literal, so only the branch for that same class is taken.
 */
package unnamed

import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class ImageRowMapper : CursorMapper<ImageItem> {
    /**
     * The order matters: mapCursor reads these entries by position 0 to 3.
     */
    val columnNames = arrayOf(
        MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATE_MODIFIED,
        MediaStore.Images.ImageColumns.DISPLAY_NAME
    )

    override fun mapCursor(cursor: Cursor): ImageItem {
        // getColumnIndex returns -1 when the cursor's projection has no such column.
        val idIndex = cursor.getColumnIndex(columnNames[0])
        val id = when (Long::class) {
            String::class -> (cursor.getString(idIndex) ?: "") as Long
            Int::class -> cursor.getInt(idIndex) as Long
            // This is the branch taken, so the id is read as a Long.
            Long::class -> cursor.getLong(idIndex)
            else -> "" as Long
        }

        val bucketIndex = cursor.getColumnIndex(columnNames[1])
        val bucket = when (String::class) {
            // This branch is taken, so a null bucket name becomes "".
            String::class -> cursor.getString(bucketIndex) ?: ""
            Int::class -> cursor.getInt(bucketIndex) as String
            Long::class -> cursor.getLong(bucketIndex) as String
            else -> ""
        }

        val dateIndex = cursor.getColumnIndex(columnNames[2])
        val date = when (Int::class) {
            String::class -> (cursor.getString(dateIndex) ?: "") as Int
            // This branch is taken, so the modification date is kept as an Int.
            Int::class -> cursor.getInt(dateIndex)
            Long::class -> cursor.getLong(dateIndex) as Int
            else -> "" as Int
        }

        val displayIndex = cursor.getColumnIndex(columnNames[3])
        val displayName = when (String::class) {
            String::class -> cursor.getString(displayIndex) ?: ""
            Int::class -> cursor.getInt(displayIndex) as String
            Long::class -> cursor.getLong(displayIndex) as String
            else -> ""
        }

        // Appends the id as the last path segment of the external images URI, so id 42 yields that
        // URI followed by "/42".
        val path  = ContentUris.withAppendedId(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            id
        )
        return ImageItem(id, bucket, date, displayName, path)
    }
}
