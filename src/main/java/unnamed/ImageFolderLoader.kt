/*
 * Queries external image media, newest taken first, and maps each row to an image entry. The
 * entries are grouped by folder name into image folders, which are ordered by
 * ImageFolderComparator. Within each folder, entries keep the query's descending date order.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore

import java.util.ArrayList
import java.util.HashMap
import unnamed.ImageItem as ImageEntry

/**
 * Load image folders
 */
class ImageFolderLoader {
    fun loadFolders(context: Context): ArrayList<ImageFolder> {
        val mapper = ImageRowMapper()
        val hashMap = HashMap<String, ArrayList<ImageEntry>>()
        val query = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mapper.columnNames, null,
            null, "datetaken DESC "
        )
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    val entry = mapper.mapCursor(query)
                    val folderName = entry.folderName
                    if (!hashMap.containsKey(folderName)) {
                        val arrayList = arrayListOf(entry)
                        // The !! throws if a row's folder name is null.
                        hashMap[folderName!!] = arrayList
                    } else {
                        hashMap[folderName!!]?.add(entry)
                    }
                }
            } finally {
                // The finally block closes the cursor even if mapping a row throws.
                query.close()
            }
        }
        val arrayList2 = ArrayList<ImageFolder>()
        hashMap.forEach { (key, value) ->
            val imageFolder = ImageFolder(key, value.size, value)
            arrayList2.add(imageFolder)
        }
        // HashMap iteration order is unspecified, so this sort sets the final order. Folders
        // sharing a first letter may still appear in any order relative to each other.
        arrayList2.sortWith(ImageFolderComparator)
        return arrayList2
    }
}
