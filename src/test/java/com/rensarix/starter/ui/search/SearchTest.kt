/*
 * Drives the search screen end to end under Robolectric: it saves thirteen records through
 * Records, opens SearchActivity through the shared Opened tracker, and submits keywords both from
 * the keyboard's search action and from the search button. The checks read the adapter's record
 * count, the StateLayout's loading and message views, and the activity the screen starts. start
 * logs a user in before each test, and close shuts every screen the tracker opened once the test
 * ends.
 */
package com.rensarix.starter.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.ui.home.Opened
import com.rensarix.starter.ui.home.Records
import com.rensarix.starter.widgets.views.StateLayout
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RecordGroupAdapter

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val screens = Opened()

    @Before
    fun start() {
        StandIn.start()
        StandIn.login(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = screens.closeAll()

    @Test
    fun keywordFindsRecordsPagedByTenAndNoHitsSaysSo() {
        val cash = Records.account("备用金")
        // Twelve matching records with amounts 1 to 12, so a first page of ten leaves two for the
        // next page; the record saved below matches none of the other keywords.
        for (i in 0 until 12) Records.save(cash, "${i + 1}", "地铁$i", tag = Records.tag("交通"))
        Records.save(cash, "50", "超市")

        val screen = screens.open(SearchActivity::class.java)
        val input = screen.findViewById<AppCompatEditText>(R.id.search_input)
        val list = screen.findViewById<RecyclerView>(R.id.recycleView)
        val adapter = list.adapter as RecordGroupAdapter
        val state = screen.findViewById<StateLayout>(R.id.list_state_layout)

        input.setText("   ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(View.INVISIBLE, state.loadingView.visibility) // a blank keyword asks nothing

        input.setText("地铁")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        StandIn.until { adapter.recordCount == 10 }
        // Scrolling to the bottom asks for the next page, taking the count from 10 to 12.
        list.scrollBy(0, 10000)
        StandIn.until { adapter.recordCount == 12 }

        list.scrollBy(0, -10000)
        // Position 1 is expected to hold a record row whose click starts the detail screen.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        input.setText("火车")
        screen.findViewById<View>(R.id.search_btn).performClick()
        StandIn.until { state.stateMessage.text == "没有相关消费记录" && state.stateContainer.visibility == View.VISIBLE }
        assertEquals(0, adapter.recordCount)

        input.setText("超市")
        screen.findViewById<View>(R.id.search_btn).performClick()
        StandIn.until { adapter.recordCount == 1 }
        // Clearing the text empties the list without another search being submitted.
        input.setText("")
        assertEquals(0, adapter.recordCount)
    }
}
