package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ApiResult

/**
 * Thin pass-through: every method returns the repository's LiveData unchanged.
 */
class TagViewModel(application: Application) : BaseViewModel(application) {

    fun loadAllTags2(): LiveData<ApiResult<ArrayList<TagEntity>>> {
        return repository().loadAllTags()
    }

    fun querySecondaryTags(tagId: Int): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
        return repository().querySecTags(tagId)
    }

    fun queryAllSecondaryTags(): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
        return repository().queryAllSecTags()
    }

    /**
     * Local lookup; the list itself may be null, unlike the ApiResult-wrapped remote calls.
     */
    fun queryLocalSecondaryTags(tagId: Int): LiveData<ArrayList<SecondaryTagEntity>> {
        return repository().queryLocalSecTags(tagId)
    }

    fun deleteSecondaryTag(secId: Int): LiveData<ApiResult<SecondaryTagEntity>> {
        return repository().deleteSecTag(secId)
    }
}
