/*
 * Holds a list of ResponseRecords and derives display values from it: the first record's time text
 * and date, and a summed expense label.
 */
package unnamed

import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.TradingType
import java.util.Date

class TransactionRecords {
    val records = ArrayList<ResponseRecords>()

    val firstDateString: String get() {
        return if (records.isNotEmpty()) {
            records.first().getTime()
        } else {
            ""
        }
    }

    val firstDate: Date? get() {
        return if (records.isNotEmpty()) {
            val record = records.first()
            // date holds seconds, and multiplying by 1000 gives the milliseconds Date expects.
            Date(record.date * 1000)
        } else {
            null
        }
    }

    /**
     * The records property already produces a JVM getter named getRecords, so this function needs
     * another JVM name to avoid a signature clash.
     */
    @JvmName("recordList")
    fun getRecords(): ArrayList<ResponseRecords> {
        return records
    }

    val expenseSummary: String get() {
        var totalExpense = 0.0
        for (record in records) {
            if (!record.isTransfer && !record.isIncoming) {
                try {
                    // Refunds only count the part that was not offset
                    if (record.tradingType == TradingType.Refund.value) {
                        // A refund with amount 30 and offset 10 adds 20.
                        totalExpense += record.amount.toDouble() - record.offset
                    } else {
                        totalExpense += record.amount.toDouble()
                    }
                } catch (e: NumberFormatException) {
                    LogUtil.logMessage("转换double失败")
                }

            }
        }
        // A zero total returns empty text, so a list with no counted expense shows nothing.
        return if (totalExpense == 0.0) "" else "支:" + NumberFormats.format(totalExpense.toString(), 2)
    }
}
