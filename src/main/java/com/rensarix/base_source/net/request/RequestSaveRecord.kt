/*
 * Mutable request body for saving a record, with defaults suited to a new entry: the current time,
 * category 1 and a manual receipt. fromRecord overwrites most fields from a ResponseRecords so
 * that an existing record can be sent back. Tags are rebuilt as new Tag objects, while members,
 * secondary tags and location are taken over as they are.
 */
package com.rensarix.base_source.net.request

import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.Tag

import java.util.ArrayList
import java.util.Date

class RequestSaveRecord() {
    var tradingType: Int = 0
    var amount: String = "0"
    var categoryID: Int? = 1
    var currency: String? = ""
    var description: String = ""
    /**
     * Seconds since the epoch at construction, stored as text; Date().time is in milliseconds, so
     * 12345678 ms becomes "12345".
     */
    var date: String = ((Date().time) / 1000).toString()
    var tags: List<Tag> = ArrayList()
    var members: ArrayList<MemberEntity>? = null
    var secondaryTags: List<SecondaryTagEntity>? = null
    var id: String = ""
    var location: Location? = null
    var categoryName: String? = ""
    /**
     * Copied from categoryID when the object is built, so it starts at 1; later changes to
     * categoryID do not carry over.
     */
    var toCategoryID: Int? = categoryID
    var isTransfer: Boolean = false
    var isIncoming: Boolean = false
    var isCSV: Boolean = false
    var index: Int = 0
    var offset: Double = 0.0
    /**
     * Stores the enum's ordinal, so reordering the PayWay constants would change this number.
     */
    var receipt: Int = PayWay.Manual.ordinal

    /**
     * Leaves currency, index and receipt alone, so they keep whatever this object held before the
     * call.
     */
    fun fromRecord(record: ResponseRecords) {
        amount = record.amount
        isIncoming = record.isIncoming
        description = record.description
        // Whatever type date has in the response, it is kept here in its string form.
        date = record.date.toString()
        categoryID = record.categoryID
        toCategoryID = record.toCategoryID
        // Convert the stored tag entities into request tags
        tags = record.tags.map {
            val tag = Tag()
            tag.id = it.id
            tag.name = it.name
            tag.isIncoming = it.isIncoming
            tag.type = it.type
            tag
        }
        // Assigned directly rather than rebuilt item by item the way tags are.
        secondaryTags = record.secondaryTags
        location = record.location
        categoryName = record.categoryName
        isTransfer = record.isTransfer
        isCSV = record.isCSV
        id = record.id
        offset = record.offset
        tradingType = record.tradingType
        members = record.members
    }

}
