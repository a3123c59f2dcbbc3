package com.rensarix.base_source

import com.google.gson.Gson
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.DepositoryImpl
import com.rensarix.base_source.structs.auth.StateChangeListener
import com.rensarix.base_source.structs.auth.UserStateAction
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.await
import com.rensarix.starter.StandIn.payload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The app's Depository, ApiClient and call adapter against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var depository: Depository

    @Before
    fun setUp() {
        StandIn.start()
        depository = Depository.instance(app)
    }

    @Test
    fun registerThenLogIn() {
        val email = StandIn.newEmail()
        assertEquals(0, await(depository.register(RequestRegister("小明", "secret123", email))).code)

        val wrong = await(depository.login(RequestLogin(email, "secret124")))
        assertNotEquals(0, wrong.code)

        val right = await(depository.login(RequestLogin(email, "secret123")))
        assertEquals(0, right.code)
        StandIn.until { depository.liveDataUserInfo.value?.email == email }
    }

    @Test
    fun savedRecordIsListedAndMovesTheAccountBalanceAndTheLineChart() {
        StandIn.login(app)
        val account = await(depository.insertCategory(RequestCategoryInsert("现金", "100", "￥", 1)))
        val accountId = account.payload()!!.id
        val food = await(depository.loadAllTags()).payload()!!.first { it.name == "餐饮" }

        for (amount in listOf("12.5", "7.5")) {
            val request = RequestSaveRecord()
            request.amount = amount
            request.categoryID = accountId
            request.tags = listOf(Tag().also { it.id = food.id; it.type = food.type })
            assertEquals(0, await(depository.saveRecord(Gson().toJson(request), null)).code)
        }

        val listed = await(depository.loadRecords(RequestRecords(10, 0, accountId))).payload()!!
        assertEquals(listOf("7.5", "12.5"), listed.map { it.amount.toDouble().toString() })
        val accounts = await(depository.queryCategory()).payload()!!
        assertEquals(80.0, accounts.first { it.id == accountId }.amount.toDouble(), 0.001)

        val now = Calendar.getInstance()
        val chart = await(depository.lineChart(RequestChart(now.get(Calendar.YEAR).toString(),
            (now.get(Calendar.MONTH) + 1).toString(), false, false))).payload()!!
        assertEquals(20f, chart.first { it.label == now.get(Calendar.DAY_OF_MONTH) }.sum, 0.001f)
    }

    @Test
    fun anUnknownTokenReachesTheUserManagerAsATimeOut() {
        val actions = ArrayList<UserStateAction>()
        depository.addUserStateListener(object : StateChangeListener {
            override fun onUserChanged(action: UserStateAction) { actions.add(action) }
        })
        // A session the backend does not know, as after the server forgot it.
        val stale = UserEntity(9999, "stale-token-that-the-server-never-issued", true, "2020-01-01 00:00:00", "x", "x@mail.test", "")
        // Logged in as the app does it, off the main thread.
        Thread { (depository as DepositoryImpl).userManager.onUserLogin(stale) }.apply { start(); join() }

        val result = await(depository.queryCategory())
        assertTrue(result.code in 20200..20299)
        StandIn.until { actions.contains(UserStateAction.Timeout) }
    }
}
