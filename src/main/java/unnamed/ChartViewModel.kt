package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.net.request.RequestAssetsChart
import com.rensarix.base_source.net.request.RequestCalendarChart
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.request.RequestSecChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseAssetsChart
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.base_source.net.response.entity.ResponseMapChart
import com.rensarix.base_source.net.response.entity.ResponsePieChart
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.ResponseRingChart

/**
 * The chart screen and its detail screens: each chart of a period (year and month, or the whole
 * year), and the accounts behind the total the chart screen shows.
 */
class ChartViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The accounts the total is summed over.
     */
    val categoryItems: ArrayList<CategoryEntity>? = arrayListOf()

    /**
     * The accounts from the server; each successful load replaces categoryItems.
     */
    val categoryLiveData: LiveData<ApiResult<ArrayList<CategoryEntity>>> by lazy(LazyThreadSafetyMode.NONE) {
        Transformations.map(repository().queryCategory()) { result ->
            result.success = { list ->
                if (list != null) {
                    categoryItems?.clear()
                    categoryItems?.addAll(list)
                }
            }
            result
        }
    }

    /**
     * The net total of the accounts: asset balances less what is used on the credit cards.
     */
    fun getAmountText(): String {
        var total = 0.0
        categoryItems?.forEach {
            total += when (it.cType) {
                CType.CREDITCARD -> -(it.creditCard?.alreadyUse?.toDoubleOrNull() ?: 0.0)
                else -> it.amountValue
            }
        }
        return NumberFormats.format(total, 2)
    }

    /**
     * isIncoming: the chart screen's series switch.
     */
    fun loadLineChart(year: String, month: String, isYear: Boolean, isIncoming: Boolean):
            LiveData<ApiResult<ArrayList<ResponseLineChart>>> =
        repository().lineChart(RequestChart(year, month, isYear, isIncoming))

    fun fetchBarCharts(year: String, month: String, isYear: Boolean, isIncoming: Boolean):
            LiveData<ApiResult<ArrayList<ResponseBarChart>>> =
        repository().barChart(RequestChart(year, month, isYear, isIncoming))

    /**
     * The secondary tags of one tag.
     */
    fun loadBarChart(year: String, month: String, isYear: Boolean, tagID: Int):
            LiveData<ApiResult<ArrayList<ResponseBarChart>>> =
        repository().secBarChart(RequestSecChart(year, month, isYear, tagID))

    fun loadRingChart(year: String, month: String, isYear: Boolean): LiveData<ApiResult<ResponseRingChart>> =
        repository().ringChart(RequestChart(year, month, isYear))

    fun loadPieChart(year: String, month: String, isYear: Boolean): LiveData<ApiResult<ArrayList<ResponsePieChart>>> =
        repository().pieChart(RequestChart(year, month, isYear))

    fun loadMapChart(year: String, month: String, isYear: Boolean): LiveData<ApiResult<ArrayList<ResponseMapChart>>> =
        repository().mapChart(RequestChart(year, month, isYear))

    /**
     * The budget's progress in the period.
     */
    fun number(year: String, month: String, isYear: Boolean): LiveData<ApiResult<ResponseBudgetChart>> =
        repository().progressChart(RequestChart(year, month, isYear))

    fun loadAssetsChart(year: String): LiveData<ApiResult<ResponseAssetsChart>> =
        repository().assetsChart(RequestAssetsChart(year))

    /**
     * The records of one day.
     */
    fun loadCalendarRecords(request: RequestCalendarChart): LiveData<ApiResult<ArrayList<ResponseRecords>>> =
        repository().calendarChart(request)
}
