/*
 * loadLaunchData returns the LiveData from launcher().launch(), which carries an ApiResult of
 * String.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.response.ApiResult

class ResultViewModel(application: Application) : BaseViewModel(application) {


    fun loadLaunchData(): LiveData<ApiResult<String>> {
        return launcher().launch()

    }
}
