package unnamed

import android.database.Cursor

/**
 * Turns the cursor's current row into a T.
 */
interface CursorMapper<T> {
    fun mapCursor(cursor: Cursor): T
}
