/*
 * A function object that takes a nullable tag list. It hands any non-null list to the depository's
 * insertOrReplaceTags, and it ignores a null list.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import java.util.ArrayList

class LoadAllTagsCallback(
    private val depository: DepositoryImpl
) : (ArrayList<TagEntity>?) -> Unit {
    override fun invoke(list: ArrayList<TagEntity>?) {
        if (list != null) {
            depository.insertOrReplaceTags(list)
        }
    }
}
