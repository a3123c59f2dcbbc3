/*
 * Holds one bookkeeping record as mutable fields keyed by an immutable id, and formats its date
 * for display. Both formatters first cut a 13-digit millisecond date down to seconds and write it
 * back, so after either call the field holds seconds.
 */
package com.rensarix.base_source.net.response.entity

import com.google.gson.Gson
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.Location
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

data class ResponseRecords(
        val id: String
) {
        var amount: String = ""
        var categoryID: Int = 0
        var categoryName: String? = null
        var currency: String = "￥"
        var description: String = ""
        var isIncoming: Boolean = false
        var isTransfer: Boolean = false
        var toCategoryID: Int = 0
        var toCategoryName: String? = null
        var tags: ArrayList<TagEntity> = arrayListOf()
        var secondaryTags: ArrayList<SecondaryTagEntity>? = null
        var tradingType: Int = 0
        var offset: Double = 0.0
        /**
         * Starts as the creation time in milliseconds, which the formatters convert to seconds on
         * first use.
         */
        var date: Long = Date().time
        var members: ArrayList<MemberEntity>? = null
        var showTime: Boolean = false
        var category: String? = null
        var index: Int = 0
        var isCSV: Boolean = false
        var location: Location? = null
        var imageURL: String = ""

        fun clone(): ResponseRecords {
                // A JSON round trip through Gson, so nested lists such as tags and members are
                // rebuilt as new objects.
                return Gson().fromJson<ResponseRecords>(Gson().toJson(this, ResponseRecords::class.java), ResponseRecords::class.java)
        }

        fun getLongTime(): String {
                val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                // A 13-digit value is in milliseconds; it is stored back as seconds
                if (date.toString().length == 13)
                        date /= 1000
                return format.format(Date(date * 1000))
        }

        fun getTime(): String {

                val sdf = SDF.sdf


                // A 13-digit value is in milliseconds; it is stored back as seconds
                if (date.toString().length == 13) {
                        date /= 1000
                }
                // Under 24 hours old gives the today label if the calendar day matches today, the
                // yesterday label if it matches yesterday, otherwise the plain date; 1700000000000
                // is first cut to 1700000000.
                if (Date().time - date * 1000 < 3600 * 24 * 1000) {
                        if (sdf.format(Date()) == sdf.format(Date(date * 1000))) {
                                return "今天"
                        } else if (sdf.format(Date(Date().time - 3600 * 24 * 1000)) == sdf.format(Date(date * 1000))) {
                                return "昨天"
                        }
                } else if (Date().time - date * 1000 < 3600 * 24 * 1000 * 2) {
                        return if (sdf.format(Date(Date().time - 3600 * 24 * 1000)) == sdf.format(Date(date * 1000))) {
                                "昨天"
                        } else {
                                sdf.format(Date(date * 1000))
                        }
                }

                return sdf.format(Date(date * 1000))
        }
}
