/*
 * Checks which tags TagPagerAdapter offers for the current record type, and how many pages they
 * fill. tag builds a TagEntity with a SortEntity whose selected flag and order decide whether and
 * where the tag is shown. updateCategories, updateTags and updateType feed the adapter, and both
 * count and dots.maxSize follow from them.
 */
package unnamed

import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.starter.widgets.views.categorys.CategoryDots
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TagPagerAdapterTest {

    private fun tag(id: Int, incoming: Boolean, order: Int, selected: Boolean = true) =
        TagEntity(id, "t$id", 0, "", incoming, 7, SortEntity(id, selected, order, 7, id, incoming, 0))

    @Test
    fun theEditorOffersTheTagsOfTheTypeThatTheManagerKeptInItsOrder() {
        val dots = CategoryDots(RuntimeEnvironment.getApplication())
        val adapter = TagPagerAdapter(dots, {}, {})
        adapter.updateCategories(listOf(CategoryEntity(0, "全部", "0", "", 0, 7), CategoryEntity(1, "现金", "0", "￥", 1, 7)))
        // The order is 11 - id, so tag 11 has order 0 and is shown first, and tag 1, with order
        // 10, comes last.
        val expense = (1..11).map { tag(it, false, 11 - it) }
        adapter.updateTags(expense + tag(20, false, 0, selected = false) + tag(30, true, 0))

        // 11 expense tags, the unselected one left out, last in order first; 10 to a page after the accounts
        assertEquals((11 downTo 1).toList(), adapter.shownTags().map { it.id })
        // One page for the accounts plus 11 tags at 10 a page, which need two more pages, gives 3.
        assertEquals(3, adapter.count)
        assertEquals(3, dots.maxSize)

        adapter.updateType(RecordType.Income)
        assertEquals(listOf(30), adapter.shownTags().map { it.id })
        // The single selected income tag fills one page after the accounts, so 1 + 1 = 2.
        assertEquals(2, adapter.count)
    }
}
