package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.DepositoryImpl

/**
 * Base of the app's view models: the one Depository of the process (the app's data and server
 * calls), the signed-in user and logging.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The implementation, for the members only it has (liveDataCategories is shared by every
     * screen that lists the accounts).
     */
    val depository: DepositoryImpl = Depository.instance(application) as DepositoryImpl

    val repository: Depository get() = depository

    fun repository(): Depository = depository

    fun depository(): DepositoryImpl = depository

    /**
     * The Depository's app-launch report (launch()).
     */
    fun launcher(): Depository = depository

    /**
     * The signed-in user; null before login and after logout.
     */
    val currentUser: LiveData<UserEntity?> get() = depository.liveDataUserInfo

    fun log(message: String, level: StatusLevel) = LogUtil.logMessage(message, level)
}
