/*
 * Holds a row view with no cached child views or binding logic.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
