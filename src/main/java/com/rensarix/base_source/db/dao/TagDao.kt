/*
 * Room DAO for tags, where userId -1 marks shared rows that every user's queries include.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.rensarix.base_source.db.beans.TagEntity

@Dao
interface TagDao : BaseDao<TagEntity> {

    /**
     * Enabled rows always match; with enabled=true only they match, while enabled=false matches
     * both enable=0 and enable=1, so every row is returned.
     */
    @Query(value = "SELECT * FROM tags WHERE (enable=:enabled OR enable=1) and (userId=-1 OR userId = :userId) ")
    fun query(enabled: Boolean, userId: Int): List<TagEntity>

    @Query(value = "SELECT * FROM tags WHERE ( userId=-1 OR userId = :userId)")
    fun queryAll(userId: Int): List<TagEntity>

    @Query("DELETE FROM tags")
    fun deleteAll()

}
