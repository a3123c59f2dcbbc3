package com.rensarix.starter.ui.setting.label

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.rensarix.base_source.db.beans.TagEntity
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LabelManagerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.login(app)
    }

    private fun serverTags(): List<TagEntity> = StandIn.await(Depository.instance(app).loadAllTags()).payload()!!

    private fun openManager(): LabelManagerActivity =
        Screens.open(Intent(app, LabelManagerActivity::class.java), LabelManagerActivity::class.java).also {
            StandIn.until { it.tagViewModel.tagResults.value != null && it.adapter.itemCount > 0 }
        }

    /** The shown group's tag cells, laid out. */
    private fun LabelManagerActivity.cells(): List<View> = Screens.rows(findViewById(R.id.label_list))

    private fun View.title() = findViewById<TextView>(R.id.tag_title).text.toString()

    private fun LabelManagerActivity.tab(index: Int) {
        findViewById<View>(R.id.label_tab).let { (it as android.view.ViewGroup).getChildAt(index + 1).performClick() }
        StandIn.idle()
    }

    private fun LabelManagerActivity.save() {
        findViewById<View>(R.id.label_button).performClick()
        StandIn.idle()
    }

    @Test
    fun chooseAndReorderTheTagsTheEditorShows() {
        val manager = openManager()
        val income = manager.cells().map { it.title() }
        manager.cells()[0].performClick()
        manager.tab(1)
        val expense = manager.cells().map { it.title() }
        assertFalse(expense.contains(income[0]))
        manager.adapter.onItemMove(0, 1)
        assertEquals(listOf(expense[1], expense[0]), manager.cells().take(2).map { it.title() })
        manager.save()
        StandIn.until { manager.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(manager).resultCode)

        val tags = serverTags()
        assertFalse(tags.first { it.name == income[0] }.sort!!.isSelected)
        assertTrue(tags.first { it.name == income[1] }.sort!!.isSelected)
        assertEquals(listOf(expense[1], expense[0]) + expense.drop(2), tags.filter { !it.isIncoming }.map { it.name })
    }

    @Test
    fun eachGroupKeepsAtLeastOneTag() {
        val manager = openManager()
        manager.cells().forEach { it.performClick() }
        manager.save()
        assertEquals("请至少选择一个收入分类", Screens.alert(manager))
        manager.cells()[0].performClick()
        manager.tab(1)
        manager.cells().forEach { it.performClick() }
        manager.save()
        assertEquals("请至少选择一个支出分类", Screens.alert(manager))
        assertFalse(manager.isFinishing)
    }

    private fun openInput(manager: LabelManagerActivity): Pair<Intent, LabelInputActivity> {
        manager.findViewById<View>(R.id.label_add).performClick()
        return Screens.follow(manager, LabelInputActivity::class.java).also { (_, input) ->
            StandIn.until { input.adapter.itemCount > 0 }
        }
    }

    private fun LabelInputActivity.name(text: String) = findViewById<AppCompatEditText>(R.id.label_icon_textfield).setText(text)
    private fun LabelInputActivity.icon(index: Int) = Screens.rows(findViewById(R.id.label_input_list))[index + 1].performClick()
    private fun LabelInputActivity.save() {
        findViewById<View>(R.id.label_input_save).performClick()
        StandIn.idle()
    }

    @Test
    fun addACustomTagWithAnIconFromTheCatalogue() {
        val manager = openManager()
        val started = openInput(manager)
        val input = started.second
        Screens.pick(1)
        assertEquals("收入", input.findViewById<TextView>(R.id.label_input_button).text.toString())
        input.name("分红")
        input.icon(2)
        input.save()
        Screens.dialogClick("确定")
        StandIn.until { input.isFinishing }
        Screens.handBack(started, manager)
        assertEquals("保存成功", Screens.alert(manager))
        assertTrue(manager.cells().map { it.title() }.contains("分红"))

        val tag = serverTags().first { it.name == "分红" }
        assertTrue(tag.isIncoming)
        assertTrue(tag.icon.endsWith("yellow.png"))
    }

    @Test
    fun aTagNeedsATypeANameAnIconAndAShortName() {
        val input = openInput(openManager()).second
        Screens.dialogClick("取消")
        input.save()
        assertEquals("请选择分类类型", Screens.alert(input))
        input.findViewById<View>(R.id.label_input_button).performClick()
        Screens.pick(0)
        input.name("  ")
        input.save()
        assertEquals("请输入分类名称", Screens.alert(input))
        input.name("午餐")
        input.save()
        assertEquals("请选择图标", Screens.alert(input))
        input.icon(0)
        input.name("早午晚餐")
        input.save()
        assertEquals("名称格式不正确", Screens.alert(input))
        input.name("snacks!!")
        input.save()
        assertEquals("名称格式不正确", Screens.alert(input))
        // a name the group has already: the server's answer shows and the screen stays
        input.name("餐饮")
        input.save()
        Screens.dialogClick("确定")
        StandIn.until { Screens.alert(input) == "已有同名标签" }
        assertFalse(input.isFinishing)
    }
}
