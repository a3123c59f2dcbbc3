/*
 * Contract for one media type queried by MediaManager: it names its type and columns, converts
 * each cursor row and records results or failure in its MediaResult.
 */
package com.rensarix.base_source.media

import android.content.Context
import android.database.Cursor

interface MediaAction<T> {

    fun getResult(): MediaResult<T>

    fun mimeType(): String

    fun projections(): Array<String>

    fun convert(cursor: Cursor, context: Context)

    fun onFail()

}
