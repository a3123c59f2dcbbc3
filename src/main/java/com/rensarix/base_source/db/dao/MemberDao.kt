/*
 * Room DAO for members; rows with userId -1 are shared, and query returns them together with the
 * given user's own rows.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.rensarix.base_source.db.beans.MemberEntity

@Dao
interface MemberDao : BaseDao<MemberEntity> {

    @Query("DELETE FROM members")
    fun deleteAll()

    @Query("select * from members where userId=-1 or userId=:userId")
    fun query(userId: Int): List<MemberEntity>

    @Query("select * from members where userId=-1")
    fun queryAll(): List<MemberEntity>

}
