/*
 * Receives a click on a list item with its position, id and view.
 */
package unnamed

import android.view.View

interface OnItemClickListener {

    fun onItemClick(position: Int, itemId: Int, itemView: View)
}
