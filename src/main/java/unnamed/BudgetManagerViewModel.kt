package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart

/**
 * The budget setting: the total and the amount per tag, loaded and saved.
 */
class BudgetManagerViewModel(application: Application) : BaseViewModel(application) {

    fun loadBudgetChart(): LiveData<ApiResult<ResponseBudgetChart>> = repository().budgetManager()

    fun insertBudget(request: RequestBudgetInsert): LiveData<ApiResult<String>> =
        repository().budgetManagerUpdate(request)
}
