/*
 * Room DAO for the bugs table: save uses REPLACE, so a record with an existing key overwrites the
 * stored row, and records can be read all at once, deleted one by one or cleared.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rensarix.base_source.db.beans.BugEntity

@Dao
abstract class BugDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun save(bugEntity: BugEntity)


    @Query("SELECT * FROM bugs")
    abstract fun getAll(): List<BugEntity>

    @Delete
    abstract fun delete(bugEntity: BugEntity)

    @Query("delete from bugs")
    abstract fun deleteAll()

}
