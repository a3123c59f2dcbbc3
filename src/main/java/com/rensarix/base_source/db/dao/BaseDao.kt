/*
 * Base Room DAO that entity DAOs extend to get single and batch insert, update and delete for
 * their entity type; both inserts use IGNORE, so a row whose key already exists is left as it was.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * 数据库操作通用方法
 */
interface BaseDao<T> {

    /**
     * 插入
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertItem(item: T)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertItems(items: List<@JvmSuppressWildcards T>)

    /**
     * 更新
     */
    @Update
    fun updateItem(item: T)

    /**
     * 删除
     */
    @Delete
    fun deleteItem(item: T)

}
