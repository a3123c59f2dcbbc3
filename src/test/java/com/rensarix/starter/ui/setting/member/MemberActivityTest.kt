package com.rensarix.starter.ui.setting.member

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.MemberEntity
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
class MemberActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.login(app)
    }

    private fun openMembers(): MemberActivity =
        Screens.open(Intent(app, MemberActivity::class.java), MemberActivity::class.java).also {
            StandIn.until { it.names() == serverMembers().map { m -> m.name } }
        }

    private fun MemberActivity.names() =
        Screens.rows(findViewById(R.id.member_list)).map { it.findViewById<TextView>(R.id.item_title).text.toString() }

    private fun openInput(members: MemberActivity, row: Int?): Pair<Intent, MemberInputActivity> {
        if (row == null) members.findViewById<View>(R.id.member_add).performClick()
        else Screens.rows(members.findViewById(R.id.member_list))[row].performClick()
        return Screens.follow(members, MemberInputActivity::class.java).also { (_, input) ->
            StandIn.until { input.adapter.itemCount > 0 }
        }
    }

    private fun MemberInputActivity.fill(name: String?, avatar: Int?) {
        name?.let { findViewById<AppCompatEditText>(R.id.input_textfield).setText(it) }
        avatar?.let { Screens.rows(findViewById<RecyclerView>(R.id.input_list))[it + 1].performClick() }
        findViewById<View>(R.id.input_save).performClick()
        StandIn.idle()
    }

    /** The members the note editor's picker reads first, from the device. */
    private fun storedMembers(): List<MemberEntity> {
        val user = Depository.instance(app).liveDataUserInfo.value!!.id
        return StandIn.await(Depository.instance(app).queryLocalMembers()).filter { it.userID == user }
    }

    private fun serverMembers() = StandIn.await(Depository.instance(app).queryMembers()).payload()!!

    @Test
    fun addEditAndDeleteMembers() {
        val members = openMembers()
        assertEquals(emptyList<String>(), members.names())

        var started = openInput(members, null)
        started.second.findViewById<View>(R.id.input_switch).performClick()
        started.second.fill("妈妈", 1)
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, members)
        started = openInput(members, null)
        started.second.fill("Tom", 0)
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, members)
        assertEquals(listOf("妈妈", "Tom"), members.names())
        val mum = serverMembers().first { it.name == "妈妈" }
        assertTrue(mum.isSelected)
        assertTrue(mum.avatar.endsWith("orange.png"))

        started = openInput(members, 1)
        assertEquals("Tom", started.second.findViewById<AppCompatEditText>(R.id.input_textfield).text.toString())
        started.second.fill("Tommy", null)
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, members)
        assertEquals(listOf("妈妈", "Tommy"), members.names())
        assertEquals(listOf("妈妈", "Tommy"), serverMembers().map { it.name })

        Screens.swipeMenu(members.findViewById(R.id.member_list), 0, "删除")
        StandIn.until { members.names() == listOf("Tommy") }
        assertEquals(listOf("Tommy"), serverMembers().map { it.name })
        // the picker of the note editor follows
        StandIn.until { storedMembers().map { it.name } == listOf("Tommy") }
        // and a new visit lists the same
        assertEquals(listOf("Tommy"), openMembers().names())
    }

    @Test
    fun aMemberNeedsANameAnAvatarAndAShortName() {
        val input = openInput(openMembers(), null).second
        input.fill("  ", null)
        assertEquals("请输入成员名称", Screens.alert(input))
        input.fill("爸爸", null)
        assertEquals("请选择一个头像", Screens.alert(input))
        input.fill("我的外公外婆", 0)
        assertEquals("名称过长：中文不超过4个字，其他不超过7个字符", Screens.alert(input))
        input.fill("Grandpa!", null)
        assertEquals("名称过长：中文不超过4个字，其他不超过7个字符", Screens.alert(input))
        assertFalse(input.isFinishing)
    }
}
