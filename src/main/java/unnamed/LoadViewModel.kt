/*
 * Backs the account screens with the shared account list, a currency list loaded once, and save
 * and delete requests built from form. insertResult and deleteResult are getters, so each read
 * sends a new request with the form's values at that moment. The form must therefore be filled
 * before either is read.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestCategoryUpdate
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The account list and the account editor of the older account screens (LoadActivity): the editor
 * fills form; reading insertResult saves it (a new account while form.id is no account's id),
 * reading deleteResult deletes it.
 */
class LoadViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The default id "-1" marks a new account.
     */
    class Form(var id: String = "-1", var name: String = "", var amount: String = "", var currency: String = "")

    val form = Form()

    val categories: LiveData<ArrayList<CategoryEntity>> get() = depository.liveDataCategories

    /**
     * Loaded on the IO dispatcher at first access only; postValue hands the list to observers on
     * the main thread.
     */
    val moneyTypes: LiveData<ArrayList<MoneyTypeEntity>> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<ArrayList<MoneyTypeEntity>>().also { data ->
            viewModelScope.launch(Dispatchers.IO) { data.postValue(repository().loadMoneyType()) }
        }
    }

    val insertResult: LiveData<ApiResult<ResponseCategoryInsert>>
        get() {
            val id = form.id.toIntOrNull()
            // For example, "-1", "0" or "abc" insert a new account, while "12" updates account 12;
            // both save it as an asset account.
            return if (id == null || id <= 0) {
                repository().insertCategory(RequestCategoryInsert(form.name, form.amount, form.currency, CType.ASSETS.value))
            } else {
                repository().updateCategory(RequestCategoryUpdate(id, form.name, form.amount, form.currency, CType.ASSETS.value))
            }
        }

    /**
     * A form id that is not a number sends 0.
     */
    val deleteResult: LiveData<ApiResult<ResponseCategoryInsert>>
        get() = repository().deleteCategory(RequestCategoryDelete(form.id.toIntOrNull() ?: 0))
}
