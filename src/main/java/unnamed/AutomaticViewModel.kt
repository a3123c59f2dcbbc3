/*
 * Exposes the automatic-task operations to the UI. Each method hands its request straight to
 * repository() from BaseViewModel and returns that call's LiveData, so results arrive later as
 * ApiResult values.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.request.RequestAutomaticDelete
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.response.ApiResult
import java.util.ArrayList

class AutomaticViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 激活自动任务
     */
    fun activateAutomatic(automatic: RequestInsertAutomatic): LiveData<ApiResult<String>> {
        // Activation and insertion take the same RequestInsertAutomatic type. Only the repository
        // method called differs between them.
        return repository().activeAutomatic(automatic)
    }
    /**
     * 插入自动任务
     */
    fun insertAutomatic2(automatic: RequestInsertAutomatic): LiveData<ApiResult<String>> {
        return repository().insertAutomatic(automatic)
    }
    /**
     * 查询自动任务
     */
    fun queryAutomatics2(): LiveData<ApiResult<ArrayList<RequestInsertAutomatic>>> {
        return repository().queryAutomatics()
    }
    /**
     * 删除自动任务
     */
    fun deleteAutomatic2(automatic: RequestAutomaticDelete): LiveData<ApiResult<String>> {
        return repository().deleteAutomatic(automatic)
    }

}
