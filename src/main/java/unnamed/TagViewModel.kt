/*
 * Passes tag requests straight through to repository() and returns its LiveData unchanged. Server
 * calls come back wrapped in ApiResult, while local queries return plain lists. Several methods
 * reach the same repository call, loadAllTags, under different names.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.RequestTags
import com.rensarix.base_source.net.response.ApiResult

class TagViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Makes the same repository call as tagResult and loadTags.
     */
    fun loadAllTags2(): LiveData<ApiResult<ArrayList<TagEntity>>> {
        return repository().loadAllTags()
    }

    /**
     * Gets the secondary tags of the given tag from the repository, wrapped in ApiResult.
     */
    fun querySecondaryTags(tagId: Int): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
        return repository().querySecTags(tagId)
    }

    fun queryAllSecondaryTags(): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
        return repository().queryAllSecTags()
    }

    /**
     * A local read with no ApiResult wrapper, so it carries no error state.
     */
    fun queryLocalSecondaryTags(tagId: Int): LiveData<ArrayList<SecondaryTagEntity>> {
        return repository().queryLocalSecTags(tagId)
    }

    /**
     * The tags stored on the device.
     */
    fun queryAllTags(): LiveData<ArrayList<TagEntity>> = repository().queryAllLocalTag()

    /**
     * All the user's tags from the server (stored on the device as they come).
     */
    fun tagResult(): LiveData<ApiResult<ArrayList<TagEntity>>> = repository().loadAllTags()

    /**
     * Another name for tagResult.
     */
    fun loadTags() = tagResult()

    /**
     * The expense or the income tags.
     */
    fun getTags(isIncoming: Boolean): LiveData<ApiResult<ArrayList<TagEntity>>> =
        repository().queryTags(RequestTags(isIncoming))

    /**
     * Returns the repository's ApiResult for the inserted tag.
     */
    fun saveTag(tag: TagEntity): LiveData<ApiResult<TagEntity>> = repository().insertTag(tag)

    /**
     * Deletes the secondary tag with this id; the result carries the entity type.
     */
    fun deleteSecondaryTag(secId: Int): LiveData<ApiResult<SecondaryTagEntity>> {
        return repository().deleteSecTag(secId)
    }
}
