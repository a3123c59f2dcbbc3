/*
 * Acts as the app's central data access object. Each remote operation returns a LiveData at once
 * and fills it later from a coroutine on the IO dispatcher, handing the actual work to helper
 * functions and classes in this package. Local Room tables for users, categories, tags, secondary
 * tags and members act as a cache, read by small query methods that post either a copy of the rows
 * or an empty list. The object also listens to the user manager: a login stores the user, seeds a
 * default category and refreshes categories, while logout and timeout clear the published user and
 * categories and wipe the cached tables. Those handlers only receive events after systemInit has
 * registered this object as a listener.
 */
package com.rensarix.base_source.structs

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.rensarix.base_source.MD5
import com.rensarix.base_source.R
import com.rensarix.base_source.db.CustomDatabase
import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.db.beans.CType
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
import com.rensarix.base_source.net.ApiClient
import com.rensarix.base_source.net.ApiService
import com.rensarix.base_source.net.request.LoginBindEmail
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.request.LoginPhoneCode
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
import com.rensarix.base_source.structs.auth.UserManager
import com.rensarix.base_source.structs.auth.UserManagerImpl
import com.rensarix.base_source.structs.auth.UserStateAction
import com.rensarix.base_source.structs.bug.BugManager
import com.rensarix.base_source.structs.bug.BugManagerImpl
import com.rensarix.base_source.structs.config.ScopeDepository

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

class DepositoryImpl(val context: Context) : ScopeDepository(), StateChangeListener {

  /**
   * Built on first read without any locking (LazyThreadSafetyMode.NONE), from the database
   * obtained through the application context.
   */
  val userManager: UserManager<UserEntity> by lazy(LazyThreadSafetyMode.NONE) { UserManagerImpl(CustomDatabase.getDatabase(context.applicationContext)) }

  /**
   * Stores bug reports locally; systemInit reads them back so they can be uploaded.
   */
  val bugManager: BugManager<BugEntity> by lazy(LazyThreadSafetyMode.NONE) { BugManagerImpl(CustomDatabase.getDatabase(context.applicationContext)) }

  /**
   * Room database whose DAOs back the local caches used below and cleared by removeAllLocalCache.
   */
  val database: CustomDatabase by lazy(LazyThreadSafetyMode.NONE) { CustomDatabase.getDatabase(context) }

  /**
   * Only updateTags calls this service directly in this class; every other remote call goes
   * through a helper.
   */
  val api: ApiService by lazy(LazyThreadSafetyMode.NONE) { ApiClient.getApiClient(context.applicationContext) }

  /**
   * Current logged-in user for observers: onLogin posts it, and logout and timeout post null.
   * queryLocalMembers reads its current value to choose whose members to load.
   */
  override val liveDataUserInfo: MutableLiveData<UserEntity?> = MutableLiveData()

  /**
   * Published category list; reset to null on logout and timeout.
   */
  override val liveDataCategories: MutableLiveData<ArrayList<CategoryEntity>> = MutableLiveData()

  // The callback (one of the structs/ helpers) runs on the IO dispatcher; it checks the result
  // codes 20200..20299 (an invalid login token) and posts the result to liveData itself.
  private inline fun <R> createLiveData(crossinline callback: suspend (MutableLiveData<R>) -> Unit): LiveData<R> {
    // The LiveData is returned before the coroutine runs, so observers see no value until the
    // callback posts one. The callback must be crossinline because it is invoked inside the
    // launched coroutine lambda, not directly in this function.
    val liveData = MutableLiveData<R>()
    // GlobalScope is not tied to any lifecycle, so the request keeps running even after the caller
    // stops observing.
    GlobalScope.launch(Dispatchers.IO) {
      callback(liveData)
    }
    return liveData
  }

  /**
   * Answers synchronously on the caller's thread: Login carrying the current valid user, or Logout
   * when there is none. This path never reports Timeout.
   */
  override fun getUserInfo(call: (UserStateAction) -> Unit) {
    if (userManager.getValidUser() != null) {
      call(UserStateAction.Login(userManager.getValidUser()!!))
    } else {
      call(UserStateAction.Logout)
    }
  }

  override fun systemInit() {
    // Registering before onSystemInit means any state change reported during initialisation
    // already reaches onUserChanged.
    userManager.addUserStateListener(this)
    userManager.onSystemInit()
    // Bug reports stored by earlier runs are sent if any exist. The LiveData returned by
    // uploadBugs is dropped, so the upload result is not observed here.
    val bugs = bugManager.queryBugs()
    if (bugs.isNotEmpty()) {
      uploadBugs(bugs)
    }
  }

  /**
   * Order matters: the user is stored first, then getValidUser is read and posted, and only then
   * are the default category and the category refresh done for that user's id.
   */
  fun onLogin(user: UserEntity) {
    database.userDao().loginUser(user)
    liveDataUserInfo.postValue(userManager.getValidUser())
    // Every login inserts the default category with id 0 and type CType.NONE for this user. What
    // happens when that row already exists is decided by insertItem.
    val default = CategoryEntity(0, "全部", "0", "", CType.NONE.value, user.id)
    database.categoryDao().insertItem(default)
    // Pulls the category list for the new user through DepositoryImplUpdateLocalCategory on runIO.
    updateLocalCategory()
  }

  override fun onUserChanged(action: UserStateAction) {

    // Any other UserStateAction is ignored.
    when (action) {
      is UserStateAction.Login -> {
        onLogin(action.user)
      }
      is UserStateAction.Logout -> {
        onLogout()
      }
      is UserStateAction.Timeout -> {
        onLogTimeOut()
      }
      else -> {}
    }

  }

  /**
   * Timeout gets exactly the same treatment as logout: the published user and categories are
   * nulled and the local tables wiped.
   */
  private fun onLogTimeOut() {
    liveDataUserInfo.postValue(null)
    liveDataCategories.postValue(null)
    removeAllLocalCache()
  }

  private fun onLogout() {
    liveDataUserInfo.postValue(null)
    liveDataCategories.postValue(null)
    removeAllLocalCache()
  }

  /**
   * Clears the user, secondary tag, tag and category tables. The member table is not among them.
   */
  private fun removeAllLocalCache() {
    runIO {
      database.userDao().deleteAll()
      database.secTagDao().deleteAll()
      database.tagDao().deleteAll()
      database.categoryDao().deleteAll()
    }
  }

  /**
   * Only tells the user manager. The LiveData reset and cache wipe happen in onLogout, if the
   * manager reports UserStateAction.Logout back to this listener.
   */
  override fun logout() {
    runIO {
      userManager.onUserLogout()
    }
  }

  /**
   * Other listeners are added to the same user manager, so they receive the same login, logout and
   * timeout events as this object.
   */
  override fun addUserStateListener(userStateListener: StateChangeListener) {
    userManager.addUserStateListener(userStateListener)
  }

  override fun removeUserStateListener(userStateListener: StateChangeListener) {
    userManager.removeUserStateListener(userStateListener)
  }

  /**
   * The report is only stored locally here; it is sent by uploadBugs, which systemInit calls.
   */
  override fun addBug(params: BugEntity) {
    runIO {
      bugManager.addBug(params)
    }
  }

  /**
   * Fire-and-forget: nothing is returned, and the work runs inside the
   * DepositoryImplUpdateLocalCategory object handed to runIO.
   */
  fun updateLocalCategory() {
    runIO(DepositoryImplUpdateLocalCategory(this))
  }

  /**
   * The updated user is delivered through call from inside UpdateUserEmailLambda, not through a
   * LiveData.
   */
  override fun updateUserEmail(email: String, call: (UserEntity) -> Unit) {
    runIO(UpdateUserEmailLambda(this, email, call))
  }

  override fun updateUserPhone(phone: String, call: (UserEntity) -> Unit) {
    runIO(UpdateUserPhoneLambda(this, phone, call))
  }

  /**
   * Refreshes both tag kinds, income and expense (isIn true, then false), for the current valid
   * user. Nothing happens when no user is logged in.
   */
  private fun updateTags() {
    runIO {
      val user = userManager.getValidUser()
      if (user != null) {
        updateTags(user.id, true)
        updateTags(user.id, false)
      }
    }
  }

  /**
   * Runs on whatever thread calls it; the no-argument updateTags wraps both calls in runIO.
   */
  private fun updateTags(userID: Int, isIn: Boolean) {
    val dao = database.tagDao()

    val oldSecTags = dao.query(isIn, userID)
    // The stored tags and a separate copy of them are both passed on, so the handler can change
    // one list while still reading the other.
    val requestSecTags = ArrayList<TagEntity>().apply {
      addAll(oldSecTags)
    }

    // No result is read here; the tag table is updated only when the queryTags result invokes its
    // success handler.
    api.queryTags(isIn).success = UpdateTagsAction(oldSecTags, requestSecTags, dao)

  }

  /**
   * Each wrapper below follows the same pattern: it launches a helper through createLiveData and
   * passes this depository, sometimes in more than one parameter slot, plus the LiveData the
   * helper posts into.
   */
  override fun activeAutomatic(automatic: RequestInsertAutomatic): LiveData<ApiResult<String>> {
    return createLiveData { activeAutomatic(this, it, automatic) }
  }

  override fun deleteAutomatic(automatic: RequestAutomaticDelete): LiveData<ApiResult<String>> {
    return createLiveData { deleteAutomaticLiveData(it, this, automatic) }
  }

  override fun insertAutomatic(automatic: RequestInsertAutomatic): LiveData<ApiResult<String>> {
    return createLiveData { insertAutomatic(this, this, it, automatic) }
  }

  override fun queryAutomatics(): LiveData<ApiResult<ArrayList<RequestInsertAutomatic>>> {
    return createLiveData { queryAutomaticsLiveData(it, this) }
  }

  override fun queryBindedRecord(originID: String): LiveData<ApiResult<ResponseRecords>> {
    return createLiveData { queryBindedRecordLiveData(it, this, originID) }
  }

  override fun predict(request: List<String>): LiveData<ApiResult<ArrayList<String>>> {
    return createLiveData { predictLiveData(it, request) }
  }

  override fun login(params: RequestLogin): LiveData<ApiResult<UserEntity>> {
    return createLiveData { loginLiveData(this, it, this, params) }
  }

  override fun register(params: RequestRegister): LiveData<ApiResult<String>> {
    params.password = MD5().get(params.password + params.email.lowercase())
    return createLiveData { registerLiveData(this, it, this, params) }
  }

  override fun forgetPassword(params: RequestPassword): LiveData<ApiResult<String>> {
    // Same salting as register, so a new password is hashed exactly like one set at registration.
    params.password = MD5().get(params.password + params.email.lowercase())
    return createLiveData { forgetPassword(this, this, it, params) }
  }

  override fun loginPhoneCode(phone: String): LiveData<ApiResult<UserEntity>> {
    // The request object is built on the calling thread; only the network work runs in the
    // coroutine.
    val params = LoginPhoneCode(phone)
    return createLiveData { loginPhoneCodeLiveData(it, params) }
  }

  override fun loginPhone(params: LoginToken): LiveData<ApiResult<UserEntity>> {
    return createLiveData { loginPhoneLiveData(it, params) }
  }

  override fun bindPhone(params: LoginBindPhone): LiveData<ApiResult<String>> {
    return createLiveData { bindPhone(this, it, params) }
  }

  override fun bindEmail(params: LoginBindEmail): LiveData<ApiResult<String>> {
    return createLiveData { bindEmail(this, it, params) }
  }

  override fun sendEmailCode(params: RequestEmailCode): LiveData<ApiResult<String>> {
    // Some operations use a helper class whose run() does the work instead of a helper function;
    // the LiveData contract is the same.
    return createLiveData { DepositoryImplSendEmailCodeLiveData(this, it, this, params).run() }
  }

  override fun barChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseBarChart>>> {
    return createLiveData { barChart(this, it, request) }
  }

  override fun secBarChart(request: RequestSecChart): LiveData<ApiResult<ArrayList<ResponseBarChart>>> {
    return createLiveData { DepositoryImplSecBarChartLiveData(this, it, this, request).run() }
  }

  override fun lineChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseLineChart>>> {
    return createLiveData { lineChart(it, request) }
  }

  override fun mapChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponseMapChart>>> {
    return createLiveData { mapChartLiveData(it, request) }
  }

  override fun ringChart(request: RequestChart): LiveData<ApiResult<ResponseRingChart>> {
    return createLiveData { ringChartLiveData(this, it, this, request) }
  }

  override fun pieChart(request: RequestChart): LiveData<ApiResult<ArrayList<ResponsePieChart>>> {
    return createLiveData { pieChartLiveData(it, request) }
  }

  override fun assetsChart(request: RequestAssetsChart): LiveData<ApiResult<ResponseAssetsChart>> {
    return createLiveData { assetsChart(this, it, request) }
  }

  override fun calendarChart(request: RequestCalendarChart): LiveData<ApiResult<ArrayList<ResponseRecords>>> {
    return createLiveData { calendarChart(this, it, request) }
  }

  override fun progressChart(request: RequestChart): LiveData<ApiResult<ResponseBudgetChart>> {
    return createLiveData { progressChartLiveData(it, request) }
  }

  override fun queryMembers(): LiveData<ApiResult<ArrayList<MemberEntity>>> {
    return createLiveData { queryMembersLiveData(it, this) }
  }

  override fun insertMember(params: MemberEntity): LiveData<ApiResult<MemberEntity>> {
    return createLiveData { insertMember(it, params) }
  }

  override fun deleteMember(params: RequestRemoveMember): LiveData<ApiResult<MemberEntity>> {
    return createLiveData { deleteMemberLiveData(it, this, params) }
  }

  override fun updateMember(params: MemberEntity): LiveData<ApiResult<MemberEntity>> {
    return createLiveData { updateMemberLiveData(it, params) }
  }

  override fun loadTagRecords(params: RequestTagRecords): LiveData<ApiResult<ArrayList<ResponseRecords>>> {
    return createLiveData { loadTagRecordsLiveData(this, it, this, params) }
  }

  override fun queryMemberChart(chart: RequestChart): LiveData<ApiResult<ArrayList<MemberItem>>> {
    return createLiveData { queryMemberChartLiveData(it, this, chart) }
  }

  override fun insertRefund(json: String): LiveData<ApiResult<ResponseRecords>> {
    return createLiveData { insertRefund(it, json) }
  }

  override fun fellBack(message: RequestFellBack): LiveData<ApiResult<String>> {
    return createLiveData { fellBack(this, this, it, message) }
  }

  override fun tutorials(): LiveData<ApiResult<ArrayList<TutorialSection>>> {
    return createLiveData { DepositoryImplTutorialsLiveData(this, it, this).run() }
  }

  override fun getVersion(): LiveData<ApiResult<ResponseVersion>> {
    return createLiveData { getVersion(this, this, it) }
  }

  override fun launch(): LiveData<ApiResult<String>> {
    return createLiveData { launch(it) }
  }

  override fun queryAvatars(): LiveData<ApiResult<ArrayList<SectionIcon>>> {
    return createLiveData { queryAvatarsLiveData(it, this) }
  }

  override fun loadIcons(): LiveData<ApiResult<ArrayList<SectionIcon>>> {
    return createLiveData { loadIconsLiveData(this, it, this) }
  }

  override fun insertCategory(params: RequestCategoryInsert): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { insertCategory(this, this, it, params) }
  }

  override fun insertCreditCardCategory(params: RequestCategoryCreditCardInsert): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { insertCreditCardCategory(it, params) }
  }

  override fun deleteCategory(params: RequestCategoryDelete): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { deleteCategoryLiveData(it, this, params) }
  }

  override fun updateCategory(params: RequestCategoryUpdate): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { DepositoryImplUpdateCategoryLiveData(this, it, this, params).run() }
  }

  override fun updateCreditCategory(params: RequestCategoryCreditCardUpdate): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { DepositoryImplUpdateCreditCategoryLiveData(this, it, this, params).run() }
  }

  override fun queryCategory(): LiveData<ApiResult<ArrayList<CategoryEntity>>> {
    return createLiveData { queryCategoryLiveData(it, this) }
  }

  override fun loadRules(): LiveData<ApiResult<ArrayList<RuleEntity>>> {
    return createLiveData { loadRulesLiveData(this, it, this) }
  }

  override fun uploadBugs(params: List<BugEntity>): LiveData<ApiResult<String>> {
    // Also called from systemInit, which discards the returned LiveData.
    return createLiveData { uploadBugsLiveData(it, params) }
  }

  override fun loadMoneyType(): ArrayList<MoneyTypeEntity> {
    // Reads the bundled currency list synchronously on the caller's thread; nothing here moves it
    // to a background thread.
    val inputStream = context.resources.openRawResource(R.raw.currency)
    val re = InputStreamReader(inputStream)
    val bf = BufferedReader(re)
    var str: String?
    val sb = StringBuffer("")
    // use closes the BufferedReader, and with it the raw resource stream, even if reading throws.
    // Lines are joined with no separator, which is harmless for JSON.
    bf.use {
      do {
        str = bf.readLine()
        if (str != null) {
          sb.append(str)
        } else {
          break
        }
      } while (true)
    }
    // Gson parses the whole text into a list of MoneyTypeEntity, using the generic type from
    // LoadMoneyTypeToken.
    return Gson().fromJson(sb.toString(), LoadMoneyTypeToken().type)
  }

  override fun loadRecords(params: RequestRecords): LiveData<ApiResult<ArrayList<ResponseRecords>>> {
    return createLiveData { loadRecordsLiveData(this, it, this, params) }
  }

  override fun budgetManager(): LiveData<ApiResult<ResponseBudgetChart>> {
    return createLiveData { budgetManager(this, it) }
  }

  override fun budgetManagerUpdate(json: RequestBudgetInsert): LiveData<ApiResult<String>> {
    return createLiveData { budgetManagerUpdate(this, it, json) }
  }

  override fun queryCSVRules(): LiveData<ApiResult<ArrayList<ResponseCSVRule>>> {
    return createLiveData { queryCSVRulesLiveData(it, this) }
  }

  override fun queryAllCSVRules(): LiveData<ApiResult<AllCSVRule>> {
    return createLiveData { queryAllCSVRulesLiveData(it) }
  }

  override fun queryRecord(params: RequestSingleRecord): LiveData<ApiResult<ResponseRecords>> {
    return createLiveData { queryRecordLiveData(it, this, params) }
  }

  override fun search(params: RequestSearch): LiveData<ApiResult<ArrayList<ResponseRecords>>> {
    return createLiveData { searchLiveData(this, it, this, params) }
  }

  override fun insertCSVRule(rule: RequestCSVRuleInsert): LiveData<ApiResult<ResponseCSVRule>> {
    return createLiveData { insertCSVRule(this, this, it, rule) }
  }

  override fun updateOrderAllTags(tags: ArrayList<SortEntity>): LiveData<ApiResult<String>> {
    return createLiveData { updateOrderAllTagsLiveData(it, tags) }
  }

  override fun deleteCSVRules(rule: RequestCSVRuleDelete): LiveData<ApiResult<ResponseCSVRule>> {
    return createLiveData { deleteCSVRulesLiveData(it, this, rule) }
  }

  override fun updateCSVRule(rule: RequestCSVRuleUpdate): LiveData<ApiResult<ResponseCSVRule>> {
    return createLiveData { DepositoryImplUpdateCSVRuleLiveData(this, it, this, rule).run() }
  }

  override fun saveTransfer(json: String, progress: MultipartBody.Part?): LiveData<ApiResult<Any>> {
    return createLiveData { saveTransferLiveData(this, it, this, json, progress) }
  }

  override fun deleteTransfer(id: String): LiveData<ApiResult<Any>> {
    return createLiveData { deleteTransfer(this, this, it, id) }
  }

  override fun updateTransfer(json: String, progress: MultipartBody.Part?): LiveData<ApiResult<Any>> {
    return createLiveData { updateTransferLiveData(it, json, progress) }
  }

  /**
   * Sends several records in one call, unlike saveRecord, which takes one JSON string plus an
   * optional multipart file part.
   */
  override fun saveRecords(records: ArrayList<RequestSaveRecord>): LiveData<ApiResult<Any>> {
    return createLiveData { saveRecordsLiveData(this, it, this, records) }
  }

  override fun saveRecord(json: String, progress: MultipartBody.Part?): LiveData<ApiResult<Any>> {
    return createLiveData { saveRecordLiveData(this, it, this, json, progress) }
  }

  override fun updateRecord(json: String, progress: MultipartBody.Part?): LiveData<ApiResult<ResponseRecords>> {
    return createLiveData { updateRecordLiveData(it, json, progress) }
  }

  override fun queryTags(params: RequestTags): LiveData<ApiResult<ArrayList<TagEntity>>> {
    return createLiveData { queryTagsLiveData(this, it, this, params) }
  }

  override fun insertTag(tag: TagEntity): LiveData<ApiResult<TagEntity>> {
    return createLiveData { insertTag(it, tag) }
  }

  override fun querySecTags(tagID: Int): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
    return createLiveData { querySecTagsLiveData(this, it, this, tagID) }
  }

  override fun queryAllSecTags(): LiveData<ApiResult<ArrayList<SecondaryTagEntity>>> {
    return createLiveData { queryAllSecTagsLiveData(it) }
  }

  override fun deleteSecTag(tagID: Int): LiveData<ApiResult<SecondaryTagEntity>> {
    return createLiveData { deleteSecTagLiveData(it, this, tagID) }
  }

  override fun updateSecTag(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>> {
    return createLiveData { updateSecTagLiveData(it, secTag) }
  }

  override fun insertSecTag(secTag: SecondaryTagEntity): LiveData<ApiResult<SecondaryTagEntity>> {
    return createLiveData { insertSecTag(it, secTag) }
  }

  fun insertLocalSecTags(items: ArrayList<SecondaryTagEntity>) {
    runIO {
      // Replaces the whole secondary tag table, for every user, with items; the delete runs before
      // the insert.
      database.secTagDao().deleteAll()
      database.secTagDao().insertItems(items)
    }
  }

  fun insertOrReplaceTags(items: ArrayList<TagEntity>) {
    runIO {
      // Nothing is deleted first, so rows not in items stay. How existing ids are treated depends
      // on insertItems.
      database.tagDao().insertItems(items)
    }
  }

  fun deleteLocalSecTag(tagID: Int) {
    runIO {
      // Only the id and the user id (0 when no user is published) come from real data. The other
      // fields are filled with empty or zero values before the entity is passed to deleteItem.
      val item = SecondaryTagEntity(tagID, "", 0, liveDataUserInfo.value?.id
          ?: 0, "",
          "")
      database.secTagDao().deleteItem(item)
    }
  }

  override fun queryLocalSecTags(tagID: Int): LiveData<ArrayList<SecondaryTagEntity>> {

    val liveData = MutableLiveData<ArrayList<SecondaryTagEntity>>()

    // When there is no valid user nothing is posted, and observers never get a value. A null DAO
    // result becomes an empty list.
    runIO {
      val user = userManager.getValidUser()
      if (user != null) {
        val data = database.secTagDao().querySecTags(tagID, user.id)
        if (data != null) {
          // A new ArrayList is posted, so the caller gets a mutable copy rather than the DAO's
          // list.
          liveData.postValue(ArrayList(data))
        } else {
          liveData.postValue(ArrayList())
        }
      }
    }

    return liveData

  }

  override fun queryAllLocalSecTags(userID: Int): LiveData<ArrayList<SecondaryTagEntity>> {

    val liveData = MutableLiveData<ArrayList<SecondaryTagEntity>>()

    runIO {
      val user = userManager.getValidUser()
      if (user != null) {
        // The valid user only gates the query. The rows come from the userID argument, which may
        // differ from the logged-in user's id.
        val data = database.secTagDao().queryAllSecTags(userID)
        if (data != null) {
          liveData.postValue(ArrayList(data))
        } else {
          liveData.postValue(ArrayList())
        }
      }
    }

    return liveData
  }

  /**
   * Unlike the other wrappers, this one posts a bare tag list, not an ApiResult.
   */
  override fun loadTags(params: RequestTags): LiveData<ArrayList<TagEntity>> {
    return createLiveData { loadTagsLiveData(this, it, this, params) }
  }

  override fun deleteRecordRange(range: RequestDeleteRecords): LiveData<ApiResult<String>> {
    return createLiveData { deleteRecordRangeLiveData(it, this, range) }
  }

  override fun loadAllTags(): LiveData<ApiResult<ArrayList<TagEntity>>> {
    return createLiveData { loadAllTagsLiveData(this, it, this) }
  }

  override fun queryAllLocalTag(): LiveData<ArrayList<TagEntity>> {
    val liveData = MutableLiveData<ArrayList<TagEntity>>()
    runIO {
      val user = userManager.getValidUser()
      if (user != null) {
        // Loads all tags of the current valid user. With no user nothing is posted, and a null
        // result becomes an empty list.
        val data = database.tagDao().queryAll(user.id)
        if (data != null) {
          liveData.postValue(ArrayList(data))
        } else {
          liveData.postValue(ArrayList())
        }
      }
    }
    return liveData
  }

  override fun deleteRecord(id: String): LiveData<ApiResult<ResponseCategoryInsert>> {
    return createLiveData { deleteRecordLiveData(it, this, id) }
  }

  override fun queryLocalMembers(): LiveData<ArrayList<MemberEntity>> {

    val liveData = MutableLiveData<ArrayList<MemberEntity>>()

    runIO {
      // Takes the user from liveDataUserInfo rather than userManager, so nothing is posted until
      // onLogin has published a user.
      val user = liveDataUserInfo.value
      if (user != null) {
        val data = database.memberDao().query(user.id)
        if (data != null) {
          liveData.postValue(ArrayList(data))
        } else {
          liveData.postValue(ArrayList())
        }
      }
    }
    return liveData
  }

  override fun exportRecordRange(range: RequestExportCSV): LiveData<ApiResult<String>> {
    // Exports records in the requested range to CSV through the exportRecordRange helper,
    // reporting the outcome as an ApiResult<String>.
    return createLiveData { exportRecordRange(this, this, it, range) }
  }

}
