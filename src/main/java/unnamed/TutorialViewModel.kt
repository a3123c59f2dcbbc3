/*
 * Asks the inherited repository for the tutorial sections and returns the LiveData it gives back.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.TutorialSection
import com.rensarix.base_source.net.response.ApiResult

class TutorialViewModel(application: Application) : BaseViewModel(application) {
    fun getTutorials(): LiveData<ApiResult<ArrayList<TutorialSection>>> {
        return repository.tutorials()
    }
}
