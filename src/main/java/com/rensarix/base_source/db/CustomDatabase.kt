/*
 * Room database at schema version 2 over five entity tables, exposing one DAO per data area.
 * getDatabase builds it lazily on the file "book" and shares a single instance per process.
 * Upgrading from version 1 runs MIGRATION_1_2, which adds the members table. The empty callback
 * object adds no behavior.
 */
package com.rensarix.base_source.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.db.dao.BugDao
import com.rensarix.base_source.db.dao.CategoryDao
import com.rensarix.base_source.db.dao.MemberDao
import com.rensarix.base_source.db.dao.SecondaryTagDao
import com.rensarix.base_source.db.dao.TagDao
import com.rensarix.base_source.db.dao.UserDao

@Database(entities = [UserEntity::class, TagEntity::class, CategoryEntity::class, SecondaryTagEntity::class, BugEntity::class], version = 2, exportSchema = true)
abstract class CustomDatabase: RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun tagDao(): TagDao
    abstract fun categoryDao(): CategoryDao
    abstract fun memberDao(): MemberDao
    abstract fun secTagDao(): SecondaryTagDao
    abstract fun bugDao(): BugDao

    companion object {
        @Volatile
        private var INSTANCE: CustomDatabase? = null

        /**
         * Uses the application context so the long-lived instance does not hold an activity. The
         * synchronized block stops two threads from each building a database.
         */
        fun getDatabase(context: Context): CustomDatabase {
            return INSTANCE ?: synchronized(this) {
                // This return exits getDatabase directly, handing back an instance that another
                // thread built while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CustomDatabase::class.java,
                    "book"
                ).addCallback(object : RoomDatabase.Callback() {
                }).addMigrations(MIGRATION_1_2).build()
                INSTANCE = instance
                instance
            }
        }
    }
}


/**
 * Version 1 to 2 only adds members. IF NOT EXISTS keeps a rerun from failing, and the isSelected
 * default of 0 lets inserts omit that column.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " +  "members(`id` INTEGER NOT NULL, `name` TEXT NOT NULL, "+ "`userID` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `isSelected` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"
        )
    }
}
