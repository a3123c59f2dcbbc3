/*
 * Gives every RecyclerView item the same fixed insets on each of its four sides, set in the
 * constructor. The insets add space around each item rather than padding inside it.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    val top: Int,
    val left: Int,
    val bottom: Int,
    val right: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
        outRect.top = top

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = top
        }
    }
}
