/*
 * Returns the LiveData produced by the repository's version query, wrapping the version response
 * in an ApiResult.
 */
package unnamed

import android.app.Application

import androidx.lifecycle.LiveData

import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseVersion

class VersionViewModel(application: Application) : BaseViewModel(application) {
    fun queryVersion(): LiveData<ApiResult<ResponseVersion>> = repository().getVersion()
}
