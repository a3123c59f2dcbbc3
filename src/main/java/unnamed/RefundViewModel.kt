/*
 * Exposes two refund-related repository calls, each returning LiveData of an ApiResult that holds
 * records.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords

class RefundViewModel(application: Application) : BaseViewModel(application) {
    fun insertRefundRecord(record: RequestSaveRecord): LiveData<ApiResult<ResponseRecords>> {
        // The request is serialized to JSON before the repository receives it.
        return repository.insertRefund(record.toJson())
    }

    /**
     * Passes originID unchanged to the repository's bound-record query.
     */
    fun queryBoundRecord(originID: String): LiveData<ApiResult<ResponseRecords>> {
        return repository.queryBindedRecord(originID)
    }
}
