/*
 * Keeps one category entity, set through setItem, and turns it into insert, update or delete
 * requests sent through depository(), returning the LiveData results those calls give. The
 * entity's cType picks the request shape: ASSETS uses the plain category requests, and CREDITCARD
 * uses requests that also carry the entity's credit card fields. setItem must run before any save,
 * update or delete call, because item is lateinit. Category lists come from the depository's
 * shared liveDataCategories, which adjustAmount also edits in place to change one category's
 * amount locally.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.rensarix.base_source.net.request.RequestCategoryCreditCardInsert
import com.rensarix.base_source.net.request.RequestCategoryCreditCardUpdate
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestCategoryUpdate
import com.rensarix.base_source.net.request.RequestCreditCardInsert
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Category being saved, updated or deleted; reading it before setItem throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: CategoryEntity
    /**
     * Same LiveData instance that categoryList returns.
     */
    val categories = depository().liveDataCategories

    fun setItem(entity: CategoryEntity) {
        item = entity
    }

    /**
     * Only the id of the current item is sent.
     */
    fun deleteCategory(): LiveData<ApiResult<ResponseCategoryInsert>> =
        depository().deleteCategory(RequestCategoryDelete(item.id))

    /**
     * Returns the same object as categories, exposed to Java as categoryData and typed as mutable.
     */
    @JvmName("categoryData") fun getCategories(): MutableLiveData<ArrayList<CategoryEntity>> {
        return categories
    }

    val categoryList: LiveData<ArrayList<CategoryEntity>> get() = depository().liveDataCategories

    /**
     * ASSETS passes the amount through NumberFormats.format with 2 before sending; CREDITCARD
     * returns straight from saveCreditCardCategory so the card fields go along.
     */
    fun saveCategory(): LiveData<ApiResult<ResponseCategoryInsert>> {
        return when (item.cType) {
            CType.ASSETS -> depository().insertCategory(
                RequestCategoryInsert(
                    item.name,
                    NumberFormats.format(item.amount, 2),
                    item.currency,
                    item.type
                )
            )

            CType.CREDITCARD -> {
                return saveCreditCardCategory()
            }

            else -> {
                assert(false) { "不应该调用" }
                depository().insertCategory(
                    RequestCategoryInsert(
                        item.name,
                        NumberFormats.format(item.amount, 2),
                        item.currency,
                        item.type
                    )
                )
            }
        }
    }

    /**
     * item.creditCard must be non-null or the !! throws; the category amount is sent as the string
     * "0" while alreadyUse, day, remind and limitUse go in the nested card request.
     */
    fun saveCreditCardCategory(): LiveData<ApiResult<ResponseCategoryInsert>> =
        depository().insertCreditCardCategory(item.creditCard!!.let {
            RequestCategoryCreditCardInsert(
                item.name,
                "0",
                item.currency,
                item.type,
                RequestCreditCardInsert(
                    it.alreadyUse,
                    it.day,
                    it.remind,
                    it.limitUse
                )
            )
        })

    /**
     * Returns an empty LiveData at once and fills it later: the load runs on Dispatchers.IO in
     * viewModelScope, so postValue is used, and the job is cancelled when the ViewModel is
     * cleared.
     */
    fun loadMoneyTypes(): LiveData<ArrayList<MoneyTypeEntity>> =
        MutableLiveData<ArrayList<MoneyTypeEntity>>().also { ld ->
            viewModelScope.launch(Dispatchers.IO) {
                ld.postValue(depository().loadMoneyType())
            }
        }

    fun queryCategories() = depository().queryCategory()

    /**
     * Unlike saveCategory, the amount is sent unformatted; the plain request is built first even
     * for CREDITCARD, where updateCreditCardCategory builds its own instead.
     */
    fun updateCategory(): LiveData<ApiResult<ResponseCategoryInsert>> {
        return RequestCategoryUpdate(
            item.id,
            item.name,
            item.amount,
            item.currency,
            item.type
        ).let { rcue ->
            when (item.cType) {
                CType.ASSETS -> depository().updateCategory(rcue)
                CType.CREDITCARD -> updateCreditCardCategory()
                else -> {
                    assert(false) { "不应该调用" }
                    depository().updateCategory(rcue)
                }
            }
        }
    }

    /**
     * item.creditCard must be non-null; its fields are wrapped in the same RequestCreditCardInsert
     * shape used when saving.
     */
    fun updateCreditCardCategory(): LiveData<ApiResult<ResponseCategoryInsert>> {
        val q = item.creditCard!!.let {
            RequestCreditCardInsert(
                it.alreadyUse,
                it.day,
                it.remind,
                it.limitUse
            )
        }
        return RequestCategoryCreditCardUpdate(
            item.id,
            item.name,
            item.amount,
            item.currency,
            item.type,
            q
        ).let {
            depository().updateCreditCategory(it)
        }
    }

    /**
     * Changes the cached amount of the category matching categoryId: increase adds delta,
     * otherwise delta is subtracted and clamped at zero, e.g. amount "30" with delta 50 and
     * increase false gives 0.0 before formatting. Nothing happens if the list is null or no id
     * matches.
     */
    fun adjustAmount(delta: Double, categoryId: Int, increase: Boolean) {
        //更新列表中的额度
        depository().liveDataCategories.value?.let {
            val indexOfFirst = it.indexOfFirst { item -> item.id == categoryId }
            if (indexOfFirst == -1) {
                return@let
            }
            depository().liveDataCategories.value!![indexOfFirst].also { q ->
                try {
                    val old = q.amount.toDouble()
                    val amount = (if (increase)
                        old + delta
                    else
                        (old - delta).let { if (it < 0) 0.0 else it })
                    q.amount =
                        NumberFormats.format(amount, 2).toString()
                    depository().liveDataCategories.value!![indexOfFirst] = q
                    // Setting the same list back notifies observers; LiveData.setValue requires
                    // the main thread, so adjustAmount must be called there.
                    depository().liveDataCategories.value = it
                } catch (e: Exception) {
                    log(e.toString(), StatusLevel.ERROR)
                }
            }
        }
    }
}
