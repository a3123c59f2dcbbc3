package com.rensarix.starter.ui.home

import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.Location
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.response.entity.ResponseRecords
import android.app.Activity
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout
import com.rensarix.starter.widgets.views.TabViewPager
import unnamed.CategoryTabAdapter
import android.content.Intent
import okhttp3.MultipartBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.RequestTags
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import org.robolectric.RuntimeEnvironment

/** Test data for the record screens, saved through the app's own Depository calls (the note editor's path). */
object Records {
    private val depository get() = Depository.instance(RuntimeEnvironment.getApplication())

    fun account(name: String, amount: String = "1000"): CategoryEntity {
        StandIn.await(depository.insertCategory(RequestCategoryInsert(name, amount, "￥", 0))).payload()!!
        return StandIn.await(depository.queryCategory()).payload()!!.first { it.name == name }
    }

    fun tag(name: String, incoming: Boolean = false): TagEntity =
        StandIn.await(depository.queryTags(RequestTags(incoming))).payload()!!.first { it.name == name }

    /** Saves an expense (or income) of [amount] on [account], [daysAgo] days back. */
    fun save(account: CategoryEntity, amount: String, description: String, tag: TagEntity = tag("餐饮"),
             daysAgo: Int = 0, incoming: Boolean = false, place: String? = null,
             members: ArrayList<MemberEntity>? = null, photo: MultipartBody.Part? = null) {
        val request = RequestSaveRecord()
        request.members = members
        place?.let { request.location = Location().apply { name = it; latitude = "31.2"; longitude = "121.5" } }
        request.amount = amount
        request.categoryID = account.id
        request.currency = "￥"
        request.description = description
        request.isIncoming = incoming
        request.date = (System.currentTimeMillis() / 1000 - daysAgo * 86400L).toString()
        request.tags = listOf(Tag().also { it.id = tag.id; it.type = tag.type; it.isIncoming = tag.isIncoming })
        check(StandIn.await(depository.saveRecord(request.toJson(), photo)).code == 0)
    }

    fun member(name: String): MemberEntity =
        StandIn.await(depository.insertMember(MemberEntity(0, name, 0, "red.png"))).payload()!!

    /** The newest records of an account (0: all), as the home list gets them. */
    fun list(account: Int = 0): ArrayList<ResponseRecords> =
        StandIn.await(depository.loadRecords(RequestRecords(limit = 50, page = 0, category = account))).payload()!!

    fun transfer(from: CategoryEntity, to: CategoryEntity, amount: String, description: String) {
        val request = RequestSaveRecord()
        request.amount = amount
        request.categoryID = from.id
        request.toCategoryID = to.id
        request.description = description
        request.isTransfer = true
        check(StandIn.await(depository.saveTransfer(request.toJson(), null)).code == 0)
    }

    fun balance(account: CategoryEntity): String =
        StandIn.await(depository.queryCategory()).payload()!!.first { it.id == account.id }.amount
}

/** The screens a test opens, closed after it: the app's data are shared by the JVM's tests, and no screen may outlive its test. */
class Opened {
    private val controllers = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get().also { StandIn.idle() }

    /** Opens the screen that [from] started last; with its intent, to hand its result back. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}" }
        return intent to open(cls, intent)
    }

    /** The screen goes to the background and comes back, as when a screen it started closes. */
    fun comeBack(activity: Activity) {
        controllers.first { it.get() === activity }.pause().stop().restart().start().resume()
        StandIn.idle()
    }

    fun closeAll() = controllers.reversed().forEach { it.pause().stop().destroy() }
}

/** The record page of the account tab, once it shows its first load. */
fun MainActivity.homePage(tab: Int): HomeFragment {
    val tabs = findViewById<TabLayout>(R.id.home_tab_layout)
    StandIn.until { tabs.tabCount > tab }
    tabs.getTabAt(tab)!!.select()
    val page = (findViewById<TabViewPager>(R.id.pager_home).adapter as CategoryTabAdapter).getItem(tab) as HomeFragment
    StandIn.until { page.view?.findViewById<StateLayout>(R.id.list_state_layout)?.loadingView?.visibility == View.INVISIBLE }
    return page
}
