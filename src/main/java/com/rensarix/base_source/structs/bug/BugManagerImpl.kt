/*
 * Stores bug entries through the bugDao of CustomDatabase, passing each add, query and delete-all
 * straight to it. onSystemInit does nothing.
 */
package com.rensarix.base_source.structs.bug

import com.rensarix.base_source.db.CustomDatabase
import com.rensarix.base_source.db.beans.BugEntity

class BugManagerImpl(private val database: CustomDatabase): BugManager<BugEntity> {

    override fun onSystemInit() {
    }

    override fun deleteAllBugs() {
        database.bugDao().deleteAll()
    }

    override fun queryBugs(): List<BugEntity> {
        return database.bugDao().getAll()
    }

    override fun addBug(bug: BugEntity) {
        database.bugDao().save(bug)
    }
}
