/*
 * Collects device, app and user details and submits them with the feedback text through the
 * repository, returning its LiveData result. The user comes from the shared `currentUser` held by
 * BaseViewModel, which `userLiveData` also exposes.
 */
package unnamed

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestFellBack
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.ApplicationImpl
import java.text.SimpleDateFormat
import java.util.Date

class FeedbackViewModel(application: Application) : BaseViewModel(application) {

    val userLiveData: LiveData<UserEntity?> get() = currentUser


    fun submitFeedback(text: String): LiveData<ApiResult<String>> {
        val brand = Build.BRAND
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        // Formats the current time with the device's default locale as year, month, day, hour and
        // minute.
        val currentTime = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date())
        // Brand and model are joined with no separator.
        val phoneInfo = brand + model
        // Falls back to an empty string when there is no current user or its email is null.
        val email = currentUser.value?.email ?: ""
        // Reads the app's own package info with no flags, only to obtain `versionName`.
        val appInfo: PackageInfo = getApplication<ApplicationImpl>().run {
            packageManager.getPackageInfo(
                packageName,
                0
            )
        }

        return depository.fellBack(
            RequestFellBack(
                osVersion,
                phoneInfo,
                appInfo.versionName,
                currentTime,
                text, email
            )
        )
    }
}
