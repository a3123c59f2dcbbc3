package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.TYPE_HEADER
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.TradingType
import com.rensarix.starter.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RecordGroupAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val adapter = RecordGroupAdapter(context) {}

    private fun record(id: String, day: Int, hour: Int, amount: String, incoming: Boolean = false) = ResponseRecords(id).apply {
        date = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, day, hour, 0) }.timeInMillis / 1000
        this.amount = amount
        isIncoming = incoming
    }

    /** H for a day's header row, R for a record row. */
    private fun rows() = (0 until adapter.itemCount).joinToString("") { if (adapter.getItemViewType(it) == TYPE_HEADER) "H" else "R" }

    private fun header(position: Int): Pair<String, String> {
        val parent = RecyclerView(context).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context) }
        val holder = adapter.onCreateViewHolder(parent, TYPE_HEADER)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(R.id.tv_date).text.toString() to
            holder.itemView.findViewById<TextView>(R.id.tv_date_info).text.toString()
    }

    @Test
    fun recordsAreGroupedUnderOneHeaderPerDay() {
        val refund = record("3", 12, 8, "30").apply { tradingType = TradingType.Refund.value; offset = 20.0 }
        adapter.replaceRecords(arrayListOf(record("1", 12, 20, "10.5"), record("2", 12, 9, "99", incoming = true), refund, record("4", 11, 9, "4")))
        assertEquals("HRRRHR", rows())
        // The day's expenses: 10.5, and of the refund only what was not offset; income is left out.
        assertEquals("2024-03-12" to "支:20.5", header(0))
        assertEquals("2024-03-11" to "支:4", header(4))

        // The next page continues 11 March under its header and opens 10 March.
        adapter.addRecords(arrayListOf(record("5", 11, 7, "1"), record("6", 10, 7, "2")))
        assertEquals("HRRRHRRHR", rows())
        assertEquals("2024-03-11" to "支:5", header(4))

        // The last record of a day takes its header with it.
        adapter.removeRecordById("6")
        assertEquals("HRRRHRR", rows())
        // A changed date moves the record under its new day.
        adapter.updateRecord(record("1", 11, 23, "10.5"))
        assertEquals("HRRHRRR", rows())
    }
}
