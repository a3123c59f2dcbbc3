/*
 * Passes secondary-tag inserts and updates, and section-icon loading, straight to the repository.
 * Each call returns the repository's LiveData of ApiResult unchanged, so observers see its result
 * directly.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.response.ApiResult

class SecondaryTagViewModel(application: Application) : BaseViewModel(application) {
    fun insertSecTag2(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>> =
        depository.insertSecTag(secTag)

    fun updateSecTag2(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>> =
        depository.updateSecTag(secTag)

    fun loadIcons2(): LiveData<ApiResult<ArrayList<SectionIcon>>> = depository.loadIcons()
}
