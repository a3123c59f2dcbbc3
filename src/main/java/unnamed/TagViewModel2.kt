package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ApiResult

/**
 * The tag manager's tags: those stored on the device first, then the server's; and the saving of
 * their order.
 */
class TagViewModel2(application: Application) : BaseViewModel(application) {

    val tags: LiveData<ArrayList<TagEntity>> by lazy(LazyThreadSafetyMode.NONE) {
        repository().queryAllLocalTag()
    }

    val tagResults: LiveData<ApiResult<ArrayList<TagEntity>>> by lazy(LazyThreadSafetyMode.NONE) {
        repository().loadAllTags()
    }

    val tagList: LiveData<ApiResult<ArrayList<TagEntity>>> get() = tagResults

    fun updateSorts(sorts: ArrayList<SortEntity>): LiveData<ApiResult<String>> =
        repository().updateOrderAllTags(sorts)
}
