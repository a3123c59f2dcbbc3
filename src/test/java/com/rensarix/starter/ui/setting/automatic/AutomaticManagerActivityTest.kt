package com.rensarix.starter.ui.setting.automatic

import android.content.Intent
import android.widget.TextView
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.TimeOption
import com.rensarix.base_source.net.response.entity.Tag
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
import unnamed.AutomaticViewModel

@RunWith(RobolectricTestRunner::class)
class AutomaticManagerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.login(app)
        // a monthly rent bill, as the note editor's recurring page saves it
        val rent = StandIn.await(Depository.instance(app).loadAllTags()).payload()!!.first { it.name == "住房" }
        val bill = RequestInsertAutomatic().apply {
            name = "房租"
            amount = "2500"
            categoryID = 0
            tags = arrayListOf(Tag().apply { id = rent.id; type = rent.type; isIncoming = false })
            timeOption = TimeOption.EveryMonth.value
            day = 5
            date = "2024-01-05 09:00:00"
            currency = "¥"
        }
        assertEquals(0, StandIn.await(AutomaticViewModel(app).insertAutomatic2(bill)).code)
    }

    private fun serverBills() = StandIn.await(Depository.instance(app).queryAutomatics()).payload()!!

    private fun openManager(): AutomaticManagerActivity =
        Screens.open(Intent(app, AutomaticManagerActivity::class.java), AutomaticManagerActivity::class.java).also {
            StandIn.until { it.adapter.itemCount == 1 }
        }

    private fun AutomaticManagerActivity.row() = Screens.rows(findViewById(R.id.automatic_manager_list)).single()

    @Test
    fun pauseAndResumeARecurringBill() {
        val manager = openManager()
        assertEquals("房租", manager.row().findViewById<TextView>(R.id.tv_desc).text.toString())
        assertTrue(manager.row().findViewById<TextView>(R.id.tv_amount).text.matches(Regex("-.2500")))

        Screens.swipeMenu(manager.findViewById(R.id.automatic_manager_list), 0, "停用")
        StandIn.until { Screens.alert(manager) != null }
        assertEquals("保存成功", Screens.alert(manager))
        assertFalse(serverBills().single().isActive)

        Screens.swipeMenu(manager.findViewById(R.id.automatic_manager_list), 0, "启用")
        StandIn.until { serverBills().single().isActive }
        assertTrue(manager.adapter.getData().single().isActive)
    }

    @Test
    fun deleteARecurringBill() {
        val manager = openManager()
        Screens.swipeMenu(manager.findViewById(R.id.automatic_manager_list), 0, "删除")
        StandIn.until { manager.adapter.itemCount == 0 }
        assertEquals("保存成功", Screens.alert(manager))
        assertEquals(0, serverBills().size)
    }
}
