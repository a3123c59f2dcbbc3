/*
 * Checks that a CategoryAutoLayout's popup menu acts on the child that was last tapped. pick calls
 * onClick on a child, which shows a popup, and then clicks a menu entry in the latest popup
 * Robolectric recorded. The listener tells the two children apart by identity, and the last
 * assertion counts what is left.
 */
package com.rensarix.starter.widgets

import android.app.Activity
import android.view.View
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.categorys.CategoryAutoLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryAutoLayoutTest {

    @Test
    fun theMenuActsOnTheTappedChild() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = CategoryAutoLayout(activity)
        // The layout is set as the content view, so it is attached to a window when a popup is
        // shown from it.
        activity.setContentView(layout)
        val first = View(activity)
        val second = View(activity)
        layout.addView(first)
        layout.addView(second)
        val events = ArrayList<String>()
        layout.menuClickListener = object : CategoryAutoLayout.MenuClickListener {
            override fun onItemDelete(item: Any) { events.add("delete " + if (item === first) "first" else "second") }
            override fun onItemEdit(item: Any) { events.add("edit " + if (item === first) "first" else "second") }
        }
        fun pick(child: View, action: Int) {
            layout.onClick(child)
            shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(action).performClick()
        }

        pick(second, R.id.tag_menu_edit)
        pick(first, R.id.tag_menu_delete)
        // After first is deleted, second sits at index 0, and tapping it still delivers second to
        // the edit callback.
        pick(second, R.id.tag_menu_edit)
        assertEquals(listOf("edit second", "delete first", "edit second"), events)
        // Only delete removes a child, since edit leaves the layout alone, so one of the two
        // remains.
        assertEquals(1, layout.childCount)
    }
}
