/*
 * Room DAO for categories, where userId -1 marks rows shared by every user.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.rensarix.base_source.db.beans.CategoryEntity

@Dao
interface CategoryDao : BaseDao<CategoryEntity> {

    @Query("DELETE FROM categories")
    fun deleteAll()

    /**
     * Returns the given user's own categories plus all shared ones.
     */
    @Query("select * from categories where userId=:userId or userId=-1")
    fun query(userId: Int): List<CategoryEntity>

    @Query("select * from categories where userId=-1")
    fun queryAll(): List<CategoryEntity>

    /**
     * Removes every row whose userId differs from the argument, which includes the shared -1 rows
     * unless -1 itself is passed.
     */
    @Query("delete from categories where userId!=:userId")
    fun deleteButAll(userId: Int)

}
