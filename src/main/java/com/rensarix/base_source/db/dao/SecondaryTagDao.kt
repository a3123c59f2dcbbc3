/*
 * Room DAO for secondary tags scoped by user; querySecTags narrows to the children of one primary
 * tag, and neither query adds rows with userId -1.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.rensarix.base_source.db.beans.SecondaryTagEntity

@Dao
interface SecondaryTagDao : BaseDao<SecondaryTagEntity> {

    @Query("DELETE FROM secondary_tags")
    fun deleteAll()

    @Query("SELECT * FROM secondary_tags WHERE primaryId=:tagId and userId=:userId")
    fun querySecTags(tagId: Int, userId: Int): List<SecondaryTagEntity>

    @Query("SELECT * FROM secondary_tags WHERE userId = :userId")
    fun queryAllSecTags(userId: Int): List<SecondaryTagEntity>
}
