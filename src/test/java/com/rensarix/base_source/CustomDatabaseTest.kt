/*
 * Tests the app's database and user handling under Robolectric. Startup should pick the user
 * logged in last, and logout should empty that user's cached tags and categories. A failed account
 * refresh should leave stored categories alone. The shared member and category lists should return
 * only ownerless rows. Every database call goes through io, which runs it on a separate thread and
 * waits for it.
 */
package com.rensarix.base_source

import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.Environment
import com.rensarix.base_source.structs.DepositoryImpl
import com.rensarix.base_source.structs.DepositoryImplUpdateLocalCategory
import com.rensarix.base_source.structs.auth.UserManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CustomDatabaseTest {

    // Room refuses queries on the main thread, which is the test's thread here.
    private fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        // join means result has been set before it is read here. An exception thrown by block is
        // rethrown on the test thread instead of being lost on the worker thread.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    @Test
    fun lastLoginIsTheUserFoundAtStartAndLogoutClearsTheCache() {
        val depository = DepositoryImpl(RuntimeEnvironment.getApplication())
        val db = depository.database
        val first = UserEntity(1, "first-token-0123456789abc", true, "2024-01-01 10:00:00", "one", "", "")
        val second = first.copy(id = 2, name = "two", token = "second-token-0123456789ab")
        io {
            db.userDao().loginUser(first)
            db.userDao().loginUser(second)
            // logging in again replaces the stored row, new token included
            db.userDao().loginUser(first.copy(token = "first-token-renewed-012345"))
            db.tagDao().insertItem(TagEntity(5, "餐饮", 0, "icon", false, 1))
            db.categoryDao().insertItem(CategoryEntity(0, "全部", "0", "", 0, 1))
        }

        val atStart = UserManagerImpl(db)
        io { atStart.onSystemInit() }
        // The last login call was for user 1 again, so its row carrying the renewed token is
        // expected, even though user 2 was logged in before it.
        assertEquals(first.copy(token = "first-token-renewed-012345"), atStart.getValidUser())

        // The depository is registered as a listener, so the logout reaches its cache clearing.
        UserManagerImpl(db).apply { addUserStateListener(depository) }.onUserLogout()
        val deadline = System.currentTimeMillis() + 5000
        // the cache is cleared on the IO dispatcher, categories last
        while (io { db.categoryDao().query(1) }.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        io {
            assertNull(db.userDao().getOnlineUser())
            assertTrue(db.tagDao().queryAll(1).isEmpty())
            assertTrue(db.categoryDao().query(1).isEmpty())
        }
    }

    @Test
    fun aFailedAccountRefreshKeepsTheStoredAccounts() {
        // a port nothing listens on, so the refresh's server query fails
        Environment.baseURL = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        val depository = DepositoryImpl(RuntimeEnvironment.getApplication())
        depository.userManager.onUserLogin(UserEntity(3, "third-token-0123456789abc", true, "2024-01-01 10:00:00", "three", "", ""))
        io { depository.database.categoryDao().insertItem(CategoryEntity(7, "现金", "100", "", 1, 3)) }

        io { DepositoryImplUpdateLocalCategory(depository).invoke() }
        assertEquals(listOf(7), io { depository.database.categoryDao().query(3) }.map { it.id })
    }

    @Test
    fun theSharedListsHoldOnlyTheRowsOfNoUser() {
        val db = DepositoryImpl(RuntimeEnvironment.getApplication()).database
        io {
            db.memberDao().insertItems(listOf(MemberEntity(1, "我", -1, ""), MemberEntity(2, "妈妈", 4, "")))
            db.categoryDao().insertItems(listOf(CategoryEntity(11, "共用", "0", "", 1, -1), CategoryEntity(12, "现金", "0", "", 1, 4)))
        }
        // Rows 1 and 11 carry -1 as their last value and rows 2 and 12 carry 4. Only the first
        // kind is expected back.
        assertEquals(listOf(1), io { db.memberDao().queryAll() }.map { it.id })
        assertEquals(listOf(11), io { db.categoryDao().queryAll() }.map { it.id })
    }
}
