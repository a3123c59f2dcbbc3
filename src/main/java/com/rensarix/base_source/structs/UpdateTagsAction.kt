/*
 * Syncs local tags with a received list: every received tag is inserted, and whatever remains in
 * deleteTags is then deleted. The caller's deleteTags list is changed in place.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.dao.TagDao

class UpdateTagsAction(
    private val tags: List<TagEntity>,
    private val deleteTags: ArrayList<TagEntity>,
    private val tagDao: TagDao
) : Function1<ArrayList<TagEntity>?, Unit> {
    override fun invoke(update: ArrayList<TagEntity>?) {
        if (update != null) {
            for (tag in update) {
                if (tags.contains(tag)) deleteTags.remove(tag)
                tagDao.insertItem(tag)
            }
            // Runs after the whole update is scanned, so tags found in both lists are already
            // spared; a null update skips deletion too.
            for (tag in deleteTags) {
                tagDao.deleteItem(tag)
            }
        }
    }
}
