/*
 * Declares the single contract through which the app reaches its data: the user session,
 * categories, tags, members, records, charts, CSV rules, automatics, login and bug reports. A
 * companion object builds one DepositoryImpl from the application context on first use and returns
 * that stored instance on every later call. Most queries and mutations return LiveData wrapping
 * ApiResult, so callers observe an outcome instead of receiving a value synchronously. A few local
 * queries return LiveData of plain lists, and loadMoneyType returns a list directly. User state is
 * exposed both as an observable property and through listeners that are added and removed
 * explicitly.
 */
package com.rensarix.base_source.structs

import android.content.Context

import androidx.lifecycle.LiveData

import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.rensarix.base_source.db.beans.RuleEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.beans.TutorialSection
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginBindEmail
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.request.LoginToken
import com.rensarix.base_source.net.request.RequestAssetsChart
import com.rensarix.base_source.net.request.RequestAutomaticDelete
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.request.RequestCSVRuleDelete
import com.rensarix.base_source.net.request.RequestCSVRuleInsert
import com.rensarix.base_source.net.request.RequestCSVRuleUpdate
import com.rensarix.base_source.net.request.RequestCalendarChart
import com.rensarix.base_source.net.request.RequestCategoryCreditCardInsert
import com.rensarix.base_source.net.request.RequestCategoryCreditCardUpdate
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestCategoryUpdate
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.request.RequestDeleteRecords
import com.rensarix.base_source.net.request.RequestEmailCode
import com.rensarix.base_source.net.request.RequestExportCSV
import com.rensarix.base_source.net.request.RequestFellBack
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.request.RequestPassword
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.request.RequestRemoveMember
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.RequestSearch
import com.rensarix.base_source.net.request.RequestSecChart
import com.rensarix.base_source.net.request.RequestSingleRecord
import com.rensarix.base_source.net.request.RequestTagRecords
import com.rensarix.base_source.net.request.RequestTags
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.AllCSVRule
import com.rensarix.base_source.net.response.entity.MemberItem
import com.rensarix.base_source.net.response.entity.ResponseAssetsChart
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.base_source.net.response.entity.ResponseMapChart
import com.rensarix.base_source.net.response.entity.ResponsePieChart
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.ResponseRingChart
import com.rensarix.base_source.net.response.entity.ResponseVersion
import com.rensarix.base_source.structs.auth.StateChangeListener
import com.rensarix.base_source.structs.auth.UserStateAction

import java.util.ArrayList

import androidx.lifecycle.MutableLiveData
import okhttp3.MultipartBody

/**
 * This is the Entrance of This Application
 * Thread Operator
 * Thread Dispatcher
 */
interface Depository {

    /**
     * Holds the process-wide singleton, so every caller of instance shares one implementation and
     * whatever state it keeps.
     */
    companion object {

        /**
         * This is Singleton Implement
         */
        @Volatile
        private var INSTANCE: Depository? = null
        /**
         * Double-checked locking: the volatile read lets the common path skip the lock once
         * INSTANCE is set, and only a caller that sees null synchronizes on the companion. Passing
         * applicationContext keeps the singleton from holding on to whatever Activity or Service
         * context the first caller supplied.
         */
        fun instance(context: Context) = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two implementations; the later thread finds and keeps the first one's
            // instance.
            INSTANCE = INSTANCE ?: DepositoryImpl(context.applicationContext)
            // INSTANCE is a mutable property, so Kotlin cannot smart-cast it to non-null after the
            // assignment; the elvis gives the expression the non-null Depository type, and the
            // throw is not reached on this path.
            INSTANCE ?: throw NullPointerException()
        }
    }

    /**
     * Takes a block to run; which thread or executor runs it is left to the implementation, as
     * with runUI.
     */
    fun runIO(block: (() -> Unit))
    fun runUI(block: (() -> Unit))

    /**
     * The value type is nullable, so observers must handle a null user as well as a populated one.
     */
    val liveDataUserInfo: LiveData<UserEntity?>
    /**
     * The callback is told the current state: Login with the user, or Logout.
     */
    fun getUserInfo(callback: ((UserStateAction) -> Unit))

    /**
     * Registered listeners stay attached until passed to removeUserStateListener, so owners with a
     * shorter life than this singleton need to remove them.
     */
    fun addUserStateListener(listener: StateChangeListener)

    fun removeUserStateListener(listener: StateChangeListener)

    /**
     * The callback has UserEntity as its receiver, so inside it the user's fields are reached
     * through this.
     */
    fun updateUserPhone(phone: String, callback: (UserEntity.() -> Unit))

    fun updateUserEmail(email: String, callback: (UserEntity.() -> Unit))

    fun queryCategory(): LiveData<ApiResult<ArrayList<CategoryEntity>>>

    /**
     * Unlike queryCategory, this is a shared property typed as MutableLiveData, so any holder of
     * the Depository can post new values to it.
     */
    val liveDataCategories: MutableLiveData<ArrayList<CategoryEntity>>

    /**
     * Returns the list directly rather than through LiveData, so the caller receives it on
     * whatever thread makes the call.
     */
    fun loadMoneyType(): ArrayList<MoneyTypeEntity>

    fun deleteRecordRange(request: RequestDeleteRecords): LiveData<ApiResult<String>>

    fun exportRecordRange(request: RequestExportCSV): LiveData<ApiResult<String>>

    fun loadRules(): LiveData<ApiResult<ArrayList<RuleEntity>>>

    fun loadIcons(): LiveData<ApiResult<ArrayList<SectionIcon>>>

    fun queryMembers(): LiveData<ApiResult<ArrayList<MemberEntity>>>

    fun queryMemberChart(request: RequestChart): LiveData<ApiResult<ArrayList<MemberItem>>>

    fun insertMember(member: MemberEntity): LiveData<ApiResult<MemberEntity>>
    fun updateMember(member: MemberEntity): LiveData<ApiResult<MemberEntity>>
    fun deleteMember(request: RequestRemoveMember): LiveData<ApiResult<MemberEntity>>


    fun queryAvatars(): LiveData<ApiResult<ArrayList<SectionIcon>>>

    /**
     * Local queries like this return LiveData of a bare list with no ApiResult wrapper, so they
     * carry no error or loading state for the observer to check.
     */
    fun queryAllLocalTag(): LiveData<ArrayList<TagEntity>>

    /**
     * Has the same signature as queryAllLocalSecTags; callers must pick between them by name,
     * since the types do not tell them apart.
     */
    fun queryLocalSecTags(tagId: Int): LiveData<ArrayList<SecondaryTagEntity>>

    fun queryAllLocalSecTags(tagId: Int): LiveData<ArrayList<SecondaryTagEntity>>

    fun queryAllSecTags(): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>>

    fun queryLocalMembers(): LiveData<ArrayList<MemberEntity>>

    fun queryTags(request: RequestTags): LiveData<ApiResult<ArrayList<TagEntity>>>

    fun queryCSVRules(): LiveData<ApiResult<ArrayList<ResponseCSVRule>>>

    fun queryAutomatics(): LiveData<ApiResult<ArrayList<RequestInsertAutomatic>>>

    fun querySecTags(tagId: Int): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>>

    /**
     * Takes the same RequestTags as queryTags but returns an unwrapped list, so failures cannot be
     * told apart from an empty result by type alone.
     */
    fun loadTags(request: RequestTags): LiveData<ArrayList<TagEntity>>

    fun loadAllTags(): LiveData<ApiResult<ArrayList<TagEntity>>>
    /**
     * Returns a single AllCSVRule object, whereas queryCSVRules returns a list of ResponseCSVRule.
     */
    fun queryAllCSVRules(): LiveData<ApiResult<AllCSVRule>>

    fun insertCategory(request: RequestCategoryInsert): LiveData<ApiResult<ResponseCategoryInsert>>
    /**
     * Credit-card categories have their own insert and update requests but share
     * ResponseCategoryInsert as the result type with the plain category calls.
     */
    fun insertCreditCardCategory(request: RequestCategoryCreditCardInsert): LiveData<ApiResult<ResponseCategoryInsert>>

    fun updateCategory(request: RequestCategoryUpdate): LiveData<ApiResult<ResponseCategoryInsert>>
    fun updateCreditCategory(request: RequestCategoryCreditCardUpdate): LiveData<ApiResult<ResponseCategoryInsert>>

    fun deleteCategory(request: RequestCategoryDelete): LiveData<ApiResult<ResponseCategoryInsert>>
    fun budgetManager(): LiveData<ApiResult<ResponseBudgetChart>>
    /**
     * Returns only a String result, so callers that need the updated budget chart must call
     * budgetManager again.
     */
    fun budgetManagerUpdate(request: RequestBudgetInsert): LiveData<ApiResult<String>>

    fun queryRecord(request: RequestSingleRecord): LiveData<ApiResult<ResponseRecords>>

    fun loadTagRecords(request: RequestTagRecords): LiveData<ApiResult<ArrayList<ResponseRecords>>>

    fun loadRecords(request: RequestRecords): LiveData<ApiResult<ArrayList<ResponseRecords>>>

    fun lineChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseLineChart>>>
    fun barChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseBarChart>>>
    fun pieChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponsePieChart>>>
    fun progressChart(request: RequestChart): LiveData<ApiResult<ResponseBudgetChart>>
    fun calendarChart(request: RequestCalendarChart): LiveData<ApiResult<ArrayList<ResponseRecords>>>

    fun mapChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseMapChart>>>

    fun predict(names: List<String>): LiveData<ApiResult<ArrayList<String>>>

    fun ringChart(request: RequestChart): LiveData<ApiResult<ResponseRingChart>>

    fun assetsChart(request: RequestAssetsChart): LiveData<ApiResult<ResponseAssetsChart>>

    /**
     * Looks up one record by id string, while queryRecord takes a RequestSingleRecord.
     */
    fun queryBindedRecord(recordId: String): LiveData<ApiResult<ResponseRecords>>

    fun deleteRecord(recordId: String): LiveData<ApiResult<ResponseCategoryInsert>>
    /**
     * Transfers are addressed by their own id and have separate save, update and delete calls from
     * records.
     */
    fun deleteTransfer(transferId: String): LiveData<ApiResult<Any>>
    /**
     * The multipart part is nullable, so a record can be saved with no part attached at all.
     */
    fun saveRecord(recordId: String, body: MultipartBody.Part?): LiveData<ApiResult<Any>>
    fun updateRecord(recordId: String, body: MultipartBody.Part?): LiveData<ApiResult<ResponseRecords>>
    fun saveTransfer(transferId: String, body: MultipartBody.Part?): LiveData<ApiResult<Any>>
    fun updateTransfer(transferId: String, body: MultipartBody.Part?): LiveData<ApiResult<Any>>
    fun insertRefund(recordId: String): LiveData<ApiResult<ResponseRecords>>
    /**
     * Saves many records in one call; the result is typed Any, so callers get no per-record data
     * back.
     */
    fun saveRecords(requests: ArrayList<RequestSaveRecord>): LiveData<ApiResult<Any>>

    fun updateSecTag(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>>
    fun insertSecTag(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>>
    /**
     * Deletes by id alone, while update and insert take a full SecondaryTagEntity.
     */
    fun deleteSecTag(secTagId: Int): LiveData<ApiResult<SecondaryTagEntity>>
    fun insertTag(tag: TagEntity): LiveData<ApiResult<TagEntity>>

    fun deleteAutomatic(request: RequestAutomaticDelete): LiveData<ApiResult<String>>
    fun deleteCSVRules(request: RequestCSVRuleDelete): LiveData<ApiResult<ResponseCSVRule>>
    fun updateCSVRule(request: RequestCSVRuleUpdate): LiveData<ApiResult<ResponseCSVRule>>
    fun insertCSVRule(request: RequestCSVRuleInsert): LiveData<ApiResult<ResponseCSVRule>>

    fun insertAutomatic(request: RequestInsertAutomatic): LiveData<ApiResult<String>>
    /**
     * Takes the same request type as insertAutomatic, so the caller's choice of method decides
     * which action is performed.
     */
    fun activeAutomatic(request: RequestInsertAutomatic): LiveData<ApiResult<String>>
    /**
     * Receives the whole ordering list in one call instead of moving single tags.
     */
    fun updateOrderAllTags(sorts: ArrayList<SortEntity>): LiveData<ApiResult<String>>
    /**
     * Returns an observable result, unlike systemInit just below, which returns nothing for the
     * caller to observe.
     */
    fun launch(): LiveData<ApiResult<String>>
    fun systemInit()
    fun getVersion(): LiveData<ApiResult<ResponseVersion>>
    fun tutorials(): LiveData<ApiResult<ArrayList<TutorialSection>>>
    /**
     * Returns Unit, so this call gives the caller no result to observe.
     */
    fun logout()
    fun secBarChart(request: RequestSecChart): LiveData<ApiResult<ArrayList<ResponseBarChart>>>
    fun login(request: RequestLogin): LiveData<ApiResult<UserEntity>>
    /**
     * Takes only the code string, unlike loginPhone, which takes a LoginToken request.
     */
    fun loginPhoneCode(code: String): LiveData<ApiResult<UserEntity>>
    fun loginPhone(request: LoginToken): LiveData<ApiResult<UserEntity>>
    fun register(request: RequestRegister): LiveData<ApiResult<String>>
    fun bindPhone(request: LoginBindPhone): LiveData<ApiResult<String>>
    fun bindEmail(request: LoginBindEmail): LiveData<ApiResult<String>>
    fun forgetPassword(request: RequestPassword): LiveData<ApiResult<String>>
    fun fellBack(request: RequestFellBack): LiveData<ApiResult<String>>
    fun search(request: RequestSearch): LiveData<ApiResult<ArrayList<ResponseRecords>>>
    fun sendEmailCode(request: RequestEmailCode): LiveData<ApiResult<String>>
    /**
     * Returns nothing; uploadBugs is the call that sends a list of bugs and reports an observable
     * result.
     */
    fun addBug(bug: BugEntity)
    fun uploadBugs(bugs: List<BugEntity>): LiveData<ApiResult<String>>

}
