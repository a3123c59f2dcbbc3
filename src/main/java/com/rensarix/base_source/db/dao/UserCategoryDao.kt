/*
 * Room DAO whose single insert uses REPLACE, so a category with an existing primary key overwrites
 * the stored row.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.rensarix.base_source.db.beans.CategoryEntity

@Dao
interface UserCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDefaultCategory(category: CategoryEntity)

}
