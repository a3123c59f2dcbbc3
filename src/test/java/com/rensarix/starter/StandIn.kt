package com.rensarix.starter

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.Environment
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.structs.Depository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Test support: one backend stand-in per test JVM on this machine, with the app pointed at it through
 * the base-URL setting (the app's ApiClient, Depository and database are built once per JVM, so every
 * test shares them; each test works with a user of its own).
 */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer.start("127.0.0.1", 0).also { System.setProperty("app.baseUrl", it.baseUrl()) }
    }

    private val users = AtomicInteger()

    /** The app's start work that WelcomeActivity does off the main thread (the Depository follows the user). */
    private val systemInit by lazy {
        Thread { Depository.instance(RuntimeEnvironment.getApplication()).systemInit() }.apply { start(); join() }
    }

    fun start(): StandInServer = server.also {
        Environment.baseURL = it.baseUrl()
        systemInit
    }

    /** Runs the main looper until the live data holds a value (the app posts results from its IO thread). */
    fun <T> await(liveData: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 15000
        while (liveData.value == null && System.currentTimeMillis() < deadline) {
            idle()
        }
        return liveData.value ?: throw AssertionError("no result in time")
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    /** Runs the main looper until the condition holds. */
    fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met in time")
            idle()
        }
    }

    fun newEmail(): String = "user${users.incrementAndGet()}x${System.nanoTime() % 100000}@mail.test"

    /** Registers a new account and logs it in through the app's own Depository calls. */
    fun login(context: Context, password: String = "abc12345"): UserEntity {
        start()
        val depository = Depository.instance(context)
        val email = newEmail()
        check(await(depository.register(RequestRegister("tester", password, email))).code == 0)
        val result = await(depository.login(RequestLogin(email, password)))
        check(result.code == 0) { "login failed: ${result.msg}" }
        until { depository.liveDataUserInfo.value?.email == email }
        return depository.liveDataUserInfo.value!!
    }

    /** The parsed payload of a successful result (the app hands it out only through its success callback). */
    fun <T> ApiResult<T>.payload(): T? {
        var data: T? = null
        success = { data = it }
        return data
    }

    /** The message of the slide-in alert the screen shows last, or null. */
    fun alert(screen: Activity): String? {
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        return (content.childCount - 1 downTo 0).firstNotNullOfOrNull {
            content.getChildAt(it).findViewById<TextView>(R.id.message)?.text?.toString()
        }
    }
}
