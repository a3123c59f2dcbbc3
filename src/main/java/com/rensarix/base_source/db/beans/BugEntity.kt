/*
 * Room row for a recorded crash, keyed by its createdAt string, so two reports with an identical
 * timestamp share one key.
 */
package com.rensarix.base_source.db.beans

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "bugs", primaryKeys = ["createdAt"])
data class BugEntity(
    @ColumnInfo("createdAt") var createdAt: String,
    @ColumnInfo("os") var os: String,
    @ColumnInfo("version") var version: String,
    @ColumnInfo("device") var device: String,
    @ColumnInfo("callStack") var callStack: String,
    @ColumnInfo("name") var name: String
) {
    /**
     * Takes the first ten characters of createdAt, and throws when createdAt is shorter than ten.
     */
    val centerDate: String
        get() = createdAt.substring(0, 10)
}
