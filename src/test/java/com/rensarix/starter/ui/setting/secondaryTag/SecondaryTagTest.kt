package com.rensarix.starter.ui.setting.secondaryTag

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecondaryTagTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.login(app)
    }

    private fun openManager(): SecondaryTagManagerActivity =
        Screens.open(Intent(app, SecondaryTagManagerActivity::class.java), SecondaryTagManagerActivity::class.java).also {
            StandIn.until { it.findViewById<RecyclerView>(R.id.secondary_tag_manager_list).adapter != null }
        }

    private fun titles(list: RecyclerView, id: Int) = Screens.rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /** The secondary tags of the manager's tag at the row, as the manager opens them. */
    private fun openList(manager: SecondaryTagManagerActivity, row: Int): SecondaryTagListActivity {
        Screens.rows(manager.findViewById(R.id.secondary_tag_manager_list))[row].performClick()
        return Screens.follow(manager, SecondaryTagListActivity::class.java).second.also { list ->
            StandIn.until { list.findViewById<RecyclerView>(R.id.secondary_tag_list).adapter != null }
        }
    }

    private fun SecondaryTagListActivity.names() = titles(findViewById(R.id.secondary_tag_list), R.id.sec_tag_item_name)

    private fun SecondaryTagInputActivity.fill(name: String?, icon: Int?) {
        name?.let { findViewById<AppCompatEditText>(R.id.secondary_tag_input_textfield).setText(it) }
        icon?.let { Screens.rows(findViewById(R.id.secondary_tag_input_list))[it + 1].performClick() }
        findViewById<View>(R.id.secondary_tag_input_save).performClick()
        StandIn.idle()
    }

    private fun openInput(list: SecondaryTagListActivity, row: Int?): Pair<Intent, SecondaryTagInputActivity> {
        if (row == null) list.findViewById<View>(R.id.secondary_tag_list_add).performClick()
        else Screens.rows(list.findViewById(R.id.secondary_tag_list))[row].performClick()
        return Screens.follow(list, SecondaryTagInputActivity::class.java).also { (_, input) ->
            StandIn.until { input.adapter.itemCount > 0 }
        }
    }

    private fun serverSecTags(tagId: Int) = StandIn.await(Depository.instance(app).querySecTags(tagId)).payload()!!

    @Test
    fun browseATagsSecondaryTagsByGroup() {
        val manager = openManager()
        val incoming = titles(manager.findViewById(R.id.secondary_tag_manager_list), R.id.tag_title)
        val tabs = manager.findViewById<ViewGroup>(R.id.secondary_tag_manager_tab)
        assertEquals("收入", (tabs.getChildAt(1) as TextView).text.toString())
        assertTrue(incoming.contains("工资"))
        assertEquals("支出", (tabs.getChildAt(2) as TextView).text.toString())
        tabs.getChildAt(2).performClick()
        val expense = titles(manager.findViewById(R.id.secondary_tag_manager_list), R.id.tag_title)
        assertTrue(expense.contains("餐饮"))
        assertFalse(expense.contains("工资"))

        val list = openList(manager, expense.indexOf("餐饮"))
        assertEquals("餐饮", list.findViewById<TextView>(R.id.secondary_tag_list_title).text.toString())
        assertEquals(emptyList<String>(), list.names())
    }

    @Test
    fun addEditAndDeleteASecondaryTag() {
        val list = openList(openManager(), 0)
        var started = openInput(list, null)
        started.second.fill("早餐", 1)
        Screens.dialogClick("确定")
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, list)
        assertEquals(listOf("早餐"), list.names())

        started = openInput(list, 0)
        assertEquals("早餐", started.second.findViewById<AppCompatEditText>(R.id.secondary_tag_input_textfield).text.toString())
        started.second.fill("早点", null)
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, list)
        assertEquals(listOf("早点"), list.names())
        val tagId = list.tag.id
        assertEquals(listOf("早点"), serverSecTags(tagId).map { it.name })
        assertTrue(serverSecTags(tagId)[0].icon.endsWith("orange.png"))

        Screens.swipeMenu(list.findViewById(R.id.secondary_tag_list), 0, "删除")
        StandIn.until { list.names().isEmpty() }
        assertEquals(emptyList<String>(), serverSecTags(tagId).map { it.name })
    }

    @Test
    fun aSecondaryTagNeedsANameAnIconAndAShortName() {
        val input = openInput(openList(openManager(), 0), null).second
        input.fill(" ", null)
        assertEquals("请输入子分类名称", Screens.alert(input))
        input.fill("午饭", null)
        assertEquals("请选择图标", Screens.alert(input))
        input.fill("工作日午饭", 0)
        assertEquals("名称过长：中文不超过3个字，其他不超过7个字符", Screens.alert(input))
        assertFalse(input.isFinishing)
    }
}
