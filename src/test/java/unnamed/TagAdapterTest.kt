/*
 * Checks that TagAdapter splits tags by their incoming flag into a first group (incoming) and a
 * second group (the rest). itemCount follows whichever group is shown. It also checks that a drag
 * changes only the shown group.
 */
package unnamed

import com.rensarix.base_source.db.beans.TagEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TagAdapterTest {

    /**
     * Only the id and the incoming flag vary; the other constructor values are the same for every
     * tag.
     */
    private fun tag(id: Int, incoming: Boolean) = TagEntity(id, "t$id", 0, "", incoming, 7)

    @Test
    fun tagsSplitIntoIncomeAndExpenseAndADragReordersTheShownGroupOnly() {
        val adapter = TagAdapter(RuntimeEnvironment.getApplication())
        adapter.setTags(listOf(tag(1, true), tag(2, false), tag(3, false), tag(4, true), tag(5, false)))
        assertEquals(listOf(1, 4), adapter.firstGroup().map { it.id })
        assertEquals(2, adapter.itemCount)

        adapter.showSecondGroup(true)
        assertEquals(3, adapter.itemCount)
        // In the expense group 2,3,5, moving position 0 to 2 gives 5,3,2, which swaps the two ends
        // rather than shifting the middle tag.
        adapter.onItemMove(0, 2)
        assertEquals(listOf(5, 3, 2), adapter.secondGroup().map { it.id })
        assertEquals(listOf(1, 4), adapter.firstGroup().map { it.id })
    }
}
