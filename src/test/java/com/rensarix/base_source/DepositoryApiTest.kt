package com.rensarix.base_source

import android.os.Looper
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.net.Environment
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.auth.StateChangeListener
import com.rensarix.base_source.structs.auth.UserStateAction
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DepositoryApiTest {

    companion object {
        @Volatile
        var reply = ""
        // ApiClient builds its client once per process, so one server serves every test here.
        private val server by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/book/category/query") { exchange ->
                    val bytes = reply.toByteArray()
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
                start()
            }
        }
    }

    private fun <T> await(liveData: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 10000
        while (liveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return liveData.value!!
    }

    @Test
    fun envelopeIsParsedAndTokenTimeoutReachesTheUserManager() {
        Environment.baseURL = "http://127.0.0.1:${server.address.port}/"
        val depository = Depository.instance(RuntimeEnvironment.getApplication())
        val actions = ArrayList<UserStateAction>()
        val listener = object : StateChangeListener {
            override fun onUserChanged(action: UserStateAction) { actions.add(action) }
        }
        depository.addUserStateListener(listener)

        reply = """{"code":0,"msg":"ok","data":"[{\"id\":3,\"name\":\"现金\",\"amount\":\"12.5\",\"currency\":\"¥\",\"type\":1,\"userID\":7}]"}"""
        var categories: ArrayList<CategoryEntity>? = null
        await(depository.queryCategory()).success = { categories = it }
        assertEquals(listOf(CategoryEntity(3, "现金", "12.5", "¥", 1, 7)), categories)
        assertTrue(actions.isEmpty())

        reply = """{"code":20201,"msg":"token expired","data":""}"""
        val expired: ApiResult<ArrayList<CategoryEntity>> = await(depository.queryCategory())
        var message: String? = null
        expired.error = { message = it.msg }
        assertEquals("token expired", message)
        assertEquals(listOf(UserStateAction.Timeout), actions)
    }
}
