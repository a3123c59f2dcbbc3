/*
 * Creates test data for a newly logged-in user by calling Depository the way the app's screens do.
 * Each call is awaited through StandIn.await, and a helper fails at once on a missing payload or a
 * non-zero code. Constructing a Book logs in first, so every helper runs under that login, and the
 * tags are read once and reused. The extension functions below read lists and drawings back: rows
 * binds each adapter position into a new holder, allViews walks a view tree, and drawnTexts
 * records what a view draws.
 */
package com.rensarix.starter.ui.charts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.Location
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.Budget
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import java.util.Calendar

/** Test support: a new user's book, saved through the app's Depository against the backend stand-in. */
class Book(context: Context) {
    private val depository = Depository.instance(context)

    init {
        StandIn.login(context)
    }

    /**
     * The tags are loaded on first use and kept for the Book's life. payload()!! throws if the
     * load returns no payload.
     */
    val tags: List<TagEntity> by lazy { StandIn.await(depository.loadAllTags()).payload()!! }

    /**
     * The index counts only tags of the given direction, so tag(false, 1) is the second expense
     * tag. An index past the end throws IndexOutOfBoundsException.
     */
    fun tag(incoming: Boolean, index: Int = 0) = tags.filter { it.isIncoming == incoming }[index]

    fun account(name: String, amount: String): Int =
        StandIn.await(depository.insertCategory(RequestCategoryInsert(name, amount, "￥", 1))).payload()!!.id

    fun member(name: String): MemberEntity = StandIn.await(depository.insertMember(MemberEntity(0, name, 0, ""))).payload()!!

    fun secTag(tag: TagEntity, name: String): SecondaryTagEntity =
        StandIn.await(depository.insertSecTag(SecondaryTagEntity(0, name, tag.id, 0, "", ""))).payload()!!

    fun budget(total: Int, tag: TagEntity, tagTotal: Int) {
        val byTag = Budget(tag.id, Tag().apply { id = tag.id }, tagTotal)
        // check throws IllegalStateException when the update's code isn't 0, which stops the test
        // before any screen opens.
        check(StandIn.await(depository.budgetManagerUpdate(RequestBudgetInsert(ResponseBudgetChart(total, arrayListOf(byTag)).toJson()))).code == 0)
    }

    /** Saves one record as the note editor does; month is 1-12. */
    fun save(
        amount: String, tag: TagEntity, year: Int, month: Int, day: Int, account: Int? = null,
        members: List<MemberEntity>? = null, place: Location? = null, secTag: SecondaryTagEntity? = null
    ) {
        val record = RequestSaveRecord().apply {
            this.amount = amount
            isIncoming = tag.isIncoming
            tags = listOf(Tag().apply { id = tag.id; type = tag.type })
            // The same account is set as both source and target. Without an account, both stay
            // null.
            categoryID = account
            toCategoryID = account
            this.members = members?.let { ArrayList(it) }
            location = place
            secondaryTags = secTag?.let { listOf(it) }
            // clear() empties every field first, so seconds and milliseconds are zero, and the
            // month is shifted to Calendar's 0-based months. For example, (2023, 3, 5) becomes
            // March 5, 2023 at 12:00 local time, sent as whole epoch seconds in a string.
            date = (Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis / 1000).toString()
        }
        val result = StandIn.await(depository.saveRecord(record.toJson(), null))
        check(result.code == 0) { "record not saved: ${result.msg}" }
    }
}

/** Each row of the list as its adapter binds it (rows off the screen included), once it has any. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.rows(): List<View> {
    // The list must have at least one item, so this can't be used to read an empty list.
    StandIn.until { (adapter?.itemCount ?: 0) > 0 }
    // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder,
    // whatever the adapter's own type.
    val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until rows.itemCount).map {
        // Each position gets its own holder and binding, so rows past the screen are included and
        // no layout pass is needed. These views are never attached to the list.
        val holder = rows.createViewHolder(this, rows.getItemViewType(it))
        rows.bindViewHolder(holder, it)
        holder.itemView
    }
}

/**
 * Every row must contain the id, since a null from findViewById fails at .text. Lists with mixed
 * rows are read through rows() with a safe call instead.
 */
fun RecyclerView.rowTexts(id: Int) = rows().map { it.findViewById<TextView>(id).text.toString() }

/** The view and all views below it. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: listOf())

/** The texts the view draws, in drawing order. */
fun View.drawnTexts(): List<String> {
    val texts = ArrayList<String>()
    // The bitmap is at least 1×1 because createBitmap rejects zero sizes, so an unmeasured view
    // still draws. Only the drawText(String, x, y, Paint) overload is captured; text drawn through
    // other overloads is not recorded.
    draw(object : Canvas(Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)) {
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
    })
    return texts
}
