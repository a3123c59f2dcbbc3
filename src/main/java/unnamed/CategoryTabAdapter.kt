/*
 * Supplies a view pager with one page per category. As an Observer it merges each new category
 * list into categories, keeps one HomeFragment per category id in fragments, sorts entries by id
 * and keeps an id-0 entry first. getCount, getPageTitle and getItem all read categories by
 * position.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.starter.ui.home.HomeFragment
import java.util.ArrayList
import java.util.Comparator

class CategoryTabAdapter(
    fm: FragmentManager,
    behavior: Int
) :
    FragmentStatePagerAdapter(
        fm, behavior
    ),
    Observer<ArrayList<CategoryEntity>> {

    //分类列表
    val categories = ArrayList<CategoryEntity>()

    //每个Tab对应的Fragment
    val fragments: HashMap<Int, Fragment> = HashMap()


    /**
     * A null list is ignored, so the current pages stay as they are.
     */
    override fun onChanged(categories: ArrayList<CategoryEntity>?) {
        if (categories != null) {
            updateCategories(categories)
        }
    }


    override fun getItem(position: Int): Fragment {
        var item = categories[position]
        var fragment = fragments[item.id]
        return fragment ?: getOrCreateFragment(item.id, item.name)
    }

    fun updateCategories(categories: ArrayList<CategoryEntity>) {
        // An empty list means the first load, and that load always notifies even if no entry is
        // new.
        var needNotify = this.categories.isEmpty()
        // lastCategories starts as a copy of the current list, and every incoming entry is struck
        // off it, so whatever is left is gone from the new list.
        var lastCategories = ArrayList<CategoryEntity>()
        lastCategories.addAll(this.categories)

        categories.forEach { it ->
            if (!this.categories.contains(it)) {
                this.categories.add(it)
                getOrCreateFragment(it.id, it.name)
                needNotify = true
            }

            lastCategories.remove(it)
        }

        lastCategories.forEach {
            this.categories.remove(it)
            this.fragments.remove(it.id)
            needNotify = true
        }

        if (this.categories.size > 1) {
            // Entries are sorted by ascending id, so ids 3, 0, 1 become 0, 1, 3; a change of order
            // alone never sets needNotify.
            this.categories.sortWith(CategoryIdComparator())
        }


        //全部要固定有
        val first = this.categories.firstOrNull { it.id == 0 }
        // With no id-0 entry, a fixed entry goes in at position 0 with the userID of the first
        // sorted entry, or 0 if the list is empty, and getItem creates its fragment later. Unless
        // the incoming list holds an entry equal to it, this entry stays in lastCategories on the
        // next update, so it is removed and added again and needNotify is set.
        if (null == first) {
            var userId = 0
            if (this.categories.size > 0) {
                userId = this.categories[0].userID
            }

            this.categories.add(
                0,
                CategoryEntity(0, "全部", "0", "", CType.NONE.value, userId)
            )
        }


        if (needNotify) {
            notifyDataSetChanged()
        }
    }


    private class CategoryIdComparator<T> : Comparator<T> {

        override fun compare(a: T, b: T): Int {
            return compareValuesBy(a as CategoryEntity, b as CategoryEntity, { it.id })
        }
    }


    /**
     * A HomeFragment is built only when the id has none, with the id and name in its arguments; an
     * existing fragment is returned unchanged, even when the name differs.
     */
    fun getOrCreateFragment(id: Int, s: String?): Fragment {
        if (!fragments.containsKey(id)) {
            fragments.remove(id)
            val fragment: Fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("categoryid", id)
            bundle.putString("name", s)
            fragment.arguments = bundle

            fragments[id] = fragment
        }

        return fragments[id]!!
    }

    override fun getCount(): Int {
        return this.categories.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val tab = this.categories[position]
        return tab.name
    }

    /**
     * After a change every page is made again from its position, so none shows another account.
     * FragmentStatePagerAdapter keeps pages by position and drops a page once it is out of view;
     * fragments leave the map only through updateCategories.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

}
