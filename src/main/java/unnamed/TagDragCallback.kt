package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag to reorder a grid of tags (no swipe); each move goes to the listener.
 */
class TagDragCallback : ItemTouchHelper.Callback() {

    fun interface OnItemTouchListener {
        /**
         * True when the item at from now stands at to.
         */
        fun onItemMove(from: Int, to: Int): Boolean
    }

    private var listener: OnItemTouchListener? = null

    fun setOnItemTouchListener(listener: OnItemTouchListener) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
        listener?.onItemMove(viewHolder.adapterPosition, target.adapterPosition) ?: false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
