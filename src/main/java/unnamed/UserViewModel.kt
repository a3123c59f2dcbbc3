/*
 * Thin view model that forwards user operations to repository() from BaseViewModel, delivering
 * results through callbacks or repository LiveData.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginBindEmail
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.structs.auth.UserStateAction

class UserViewModel(application: Application) : BaseViewModel(application) {

    fun fetchUserInfo(call: (UserEntity) -> Unit) {
        // The callback runs only for a Login state; any other state is dropped, so call may never
        // run.
        repository().getUserInfo {
            when (it) {
                is UserStateAction.Login -> {
                    call.invoke(it.user)
                }
                else -> {}
            }
        }
    }


    /**
     * The signed-in user, whenever it is loaded or changes (a logout, which empties it, is not passed on).
     */
    fun getUserLiveData(): LiveData<UserEntity> = MediatorLiveData<UserEntity>().apply {
        // Each call builds a new mediator, so an observer should keep the one it receives.
        addSource(currentUser) { user -> if (user != null) value = user }
    }

    fun updatePhone(email: String, call: (UserEntity?) -> Unit) {
        repository().updateUserPhone(email, call)
    }

    fun logout2() {
        repository().logout()
    }

    fun updateEmail(email: String, call: (UserEntity?) -> Unit) {
        repository().updateUserEmail(email, call)
    }

    /**
     * The returned LiveData comes straight from the repository, with no extra mapping here.
     */
    fun bindEmail2(params: LoginBindEmail) : LiveData<ApiResult<String>> {
        return repository().bindEmail(params)
    }


    fun bindPhone2(params: LoginBindPhone) : LiveData<ApiResult<String>> {
        return repository().bindPhone(params)
    }
}
