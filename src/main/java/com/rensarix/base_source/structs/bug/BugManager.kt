/*
 * Contract for storing, listing and clearing recorded bug entries of type BugEntity.
 */
package com.rensarix.base_source.structs.bug

interface BugManager<BugEntity> {

    fun onSystemInit()
    fun addBug(bug: BugEntity)
    fun queryBugs(): List<BugEntity>
    fun deleteAllBugs()

}
