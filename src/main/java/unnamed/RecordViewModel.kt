package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.request.RequestSingleRecord
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import com.rensarix.base_source.net.response.entity.ResponseRecords

class RecordViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both arguments are wrapped in one RequestSingleRecord. The API result arrives through the
     * returned LiveData.
     */
    fun queryRecord2(conditionId: String, cleanRange: Boolean): LiveData<ApiResult<ResponseRecords>> {
        val request = RequestSingleRecord(conditionId, cleanRange)
        return getApi().queryRecord(request)
    }

    fun deleteRecord2(id: String): LiveData<ApiResult<ResponseCategoryInsert>> {
        return getApi().deleteRecord(id)
    }

    /**
     * Transfer deletion yields an untyped result, unlike record deletion.
     */
    fun deleteTransfer2(id: String): LiveData<ApiResult<Any>> {
        return getApi().deleteTransfer(id)
    }

}
