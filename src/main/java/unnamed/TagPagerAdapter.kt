package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.widgets.views.categorys.CategoryDots
import com.rensarix.starter.widgets.views.categorys.CategoryLayout

/**
 * The note editor's picker: the first page holds the accounts (a tap goes to onTabClick), the
 * next pages the tags of the record's type that the tag manager shows, in its order, PAGE_SIZE to
 * a page (a tap goes to onTitleClick). The picked account and tag stand out; editing a record
 * starts from its own.
 */
class TagPagerAdapter(
    private val dots: CategoryDots,
    private val onTabClick: (TabItem?) -> Unit,
    private val onTitleClick: (TabItem?) -> Unit
) : PagerAdapter() {

    private val tags = ArrayList<TagEntity>()
    private val categories = ArrayList<CategoryEntity>()
    private var type = RecordType.Expense
    private var pickedCategory: Int? = null
    private var pickedTag: Int? = null

    fun getItems(): List<TagEntity> = tags

    fun updateTags(tags: List<TagEntity>, record: ResponseRecords? = null) {
        this.tags.clear()
        this.tags.addAll(tags)
        record?.let { pickedTag = it.tags.firstOrNull()?.id }
        refresh()
    }

    fun updateType(type: RecordType, record: ResponseRecords? = null) {
        if (type != this.type) pickedTag = null
        this.type = type
        record?.let {
            pickedTag = it.tags.firstOrNull()?.id
            pickedCategory = it.categoryID
        }
        refresh()
    }

    fun updateCategories(categories: List<CategoryEntity>) {
        this.categories.clear()
        this.categories.addAll(categories.filter { it.id != 0 })
        refresh()
    }

    /**
     * The tags of the current type to offer: those the tag manager left selected, in its order.
     */
    fun shownTags(): List<TagEntity> = tags
        .filter { it.isIncoming == (type == RecordType.Income) && it.sort?.isSelected != false }
        .sortedBy { it.sort?.orderIndex ?: Int.MAX_VALUE }

    private fun tagPages() = shownTags().chunked(PAGE_SIZE)

    private fun refresh() {
        notifyDataSetChanged()
        dots.maxSize = count
    }

    override fun getCount() = 1 + tagPages().size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = CategoryLayout(container.context)
        if (position == 0) {
            val items = categories.map { TabItem(it.name, data = it) }
            page.setData(items) { view, item ->
                val category = item.data as CategoryEntity
                view.alpha = if (pickedCategory == null || category.id == pickedCategory) 1f else 0.4f
                (view.parent as? View ?: view).setOnClickListener {
                    pickedCategory = category.id
                    onTabClick(item)
                    refresh()
                }
            }
        } else {
            val items = tagPages()[position - 1].map { TabItem(it.name, it.icon, data = it) }
            page.setData(items) { view, item ->
                val tag = item.data as TagEntity
                view.alpha = if (pickedTag == null || tag.id == pickedTag) 1f else 0.4f
                (view.parent as? View ?: view).setOnClickListener {
                    pickedTag = tag.id
                    onTitleClick(item)
                    refresh()
                }
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
