/*
 * Exposes the inherited repository's loadIcons result as LiveData wrapping an ApiResult with a
 * list of SectionIcon entries.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.response.ApiResult

class SectionIconViewModel(application: Application) : BaseViewModel(
    application
) {
    fun loadSectionIcons(): LiveData<ApiResult<ArrayList<SectionIcon>>> {
        return repository.loadIcons()
    }
}
