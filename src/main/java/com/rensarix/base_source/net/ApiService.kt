/*
 * Declares the Retrofit endpoints for records, transfers, refunds, categories, tags, secondary
 * tags, members, budgets, charts, CSV rules, automatic entries, login and version checks. Query
 * parameters go into the URL. @Body objects are turned into JSON by Gson unless they are already a
 * MultipartBody. No method is suspend or returns Call, so the call adapter factory registered in
 * ApiClient must be able to produce each ApiResult<T> return type.
 */
package com.rensarix.base_source.net

import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.RuleEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.beans.TutorialSection
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginBindEmail
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.request.LoginPhoneCode
import com.rensarix.base_source.net.request.LoginToken
import com.rensarix.base_source.net.request.RequestAutomaticActive
import com.rensarix.base_source.net.request.RequestAutomaticDelete
import com.rensarix.base_source.net.request.RequestAutomaticInsertWrapper
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.request.RequestCSVRuleDelete
import com.rensarix.base_source.net.request.RequestCSVRuleInsert
import com.rensarix.base_source.net.request.RequestCSVRuleUpdate
import com.rensarix.base_source.net.request.RequestCategoryCreditCardInsert
import com.rensarix.base_source.net.request.RequestCategoryCreditCardUpdate
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestCategoryUpdate
import com.rensarix.base_source.net.request.RequestDeleteRecords
import com.rensarix.base_source.net.request.RequestDeleteSecTag
import com.rensarix.base_source.net.request.RequestEmailCode
import com.rensarix.base_source.net.request.RequestExportCSV
import com.rensarix.base_source.net.request.RequestFellBack
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.request.RequestMulRecord
import com.rensarix.base_source.net.request.RequestPassword
import com.rensarix.base_source.net.request.RequestRecordDelete
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.request.RequestRemoveMember
import com.rensarix.base_source.net.request.RequestSearch
import com.rensarix.base_source.net.request.RequestUpdateMember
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
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A compile-time constant, so it can be used inside annotation strings: "${area}/member/query"
 * becomes the relative path book/member/query.
 */
const val area = "book"

/**
 * ApiClient gets an instance from Retrofit.create, which backs each method with a proxy that sends
 * the request through the shared OkHttp client.
 */
interface ApiService {

    //-- 初始化
    @POST("${area}/statistic/launch")
    fun launch():ApiResult<String>

    /** 查询所有的预设分类 */
    @GET("${area}/tag/queryallv1_4")
    fun queryAllTags():ApiResult<ArrayList<TagEntity>>

    @GET("${area}/record/query")
    fun deleteRecord(@Query("id") id:String,@Query("isTransfer") isTransfer:Boolean): ApiResult<ResponseRecords>

    /** 查询支付规则 */
    @GET("${area}/payrule/query")
    fun queryRules():ApiResult<ArrayList<RuleEntity>>

    // -- 记账
    /** 查询设置了账单重复提醒的条目 */
    @GET("${area}/automatic/query")
    fun queryAutomatics():ApiResult<ArrayList<RequestInsertAutomatic>>

    @POST("${area}/budget/insert")
    fun insertBudgetSetting(@Body request: RequestBudgetInsert):ApiResult<String>



    /**
     * 查询所有CSV规则
     */
    @GET("${area}/csv/rules")
    fun queryAllCSVRules():ApiResult<AllCSVRule>


    /** 删除账单提醒 */
    @POST("${area}/automatic/delete")
    fun deleteAutomatic(@Body deleteAutomatic: RequestAutomaticDelete):ApiResult<String>
    /** 进入或退出账单提醒状态 */
    @POST("${area}/automatic/active")
    fun activeAutomatic(@Body activeAutomatic: RequestAutomaticActive):ApiResult<String>
    /** 插入账单提醒 */
    @POST("${area}/automatic/insert")
    fun insertAutomatic(@Body insertAutomatic: RequestAutomaticInsertWrapper):ApiResult<String>
    /** 批量插入记录 */
    @POST("${area}/record/batchinsert")
    fun mulRecord(@Body mulRecords: RequestMulRecord):ApiResult<Any>

    /** 批量删除指定的记录 */
    @POST("${area}/record/rangeremove")
    fun deleteRecordRange(@Body deleteRecords: RequestDeleteRecords):ApiResult<String>

    /** 删除指定的记录 */
    @POST("${area}/record/remove")
    fun deleteRecord(@Body deleteRecord: RequestRecordDelete):ApiResult<ResponseCategoryInsert>

    @GET("${area}/avatar/query")
    fun queryAvatars():ApiResult<ArrayList<SectionIcon>>
    /** 查询教程 */
    @GET("${area}/tutorial/query")
    fun tutorials():ApiResult<ArrayList<TutorialSection>>
    /** 上传崩溃日志 */
    @POST("${area}/bug/insert")
    fun insertBug(@Body bugs:List<BugEntity>):ApiResult<String>
    // -- 预测

    @POST("${area}/predict/")
    fun predict(@Body words:List<String>):ApiResult<ArrayList<String>>

    /**
     * Int parameters become decimal text, so queryRecords(20, 1, 5) requests
     * ?limit=20&page=1&categoryID=5.
     */
    @GET("${area}/record/querylistv1_4")
    fun queryRecords(
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("categoryID") categoryID: Int
    ):ApiResult<ArrayList<ResponseRecords>>



    @GET("${area}/category/query")
    fun queryCategory():ApiResult<ArrayList<CategoryEntity>>


    /**
     * saveCategory and saveCreditCardCategory post to the same category/insert path. Only the body
     * class differs, so the fields Gson writes decide what the server receives.
     */
    @POST("${area}/category/insert")
    fun saveCategory(@Body category: RequestCategoryInsert):ApiResult<ResponseCategoryInsert>
    @POST("${area}/category/insert")
    fun saveCreditCardCategory(@Body category: RequestCategoryCreditCardInsert):ApiResult<ResponseCategoryInsert>
    /**
     * Same pattern as the insert pair: both update methods share category/update and differ only
     * in the body type.
     */
    @POST("${area}/category/update")
    fun updateCategory(@Body category: RequestCategoryUpdate):ApiResult<ResponseCategoryInsert>
    @POST("${area}/category/update")
    fun updateCreditCardCategory(@Body category: RequestCategoryCreditCardUpdate):ApiResult<ResponseCategoryInsert>
    @POST("${area}/category/remove")
    fun deleteCategory(@Body category: RequestCategoryDelete):ApiResult<ResponseCategoryInsert>



    /**
     * MultipartBody is a RequestBody, so Retrofit's built-in converter sends it unchanged and Gson
     * is not used. The caller assembles the parts, and a file part can come from
     * ProgressRequestBody.createBody to report upload progress.
     */
    @POST("${area}/record/insert")
    fun saveRecord(@Body records:MultipartBody):ApiResult<Any>

    @POST("${area}/refund/insert")
    fun insertRefund(@Body records: MultipartBody): ApiResult<ResponseRecords>

    /**
     * Inserting and updating a transfer both take a multipart body and return ApiResult<Any>, so
     * Gson decodes the data as generic maps, lists or primitives.
     */
    @POST("${area}/transfer/insert")
    fun saveTransfer(@Body transferRequest: MultipartBody):ApiResult<Any>
    /**
     * Removing a transfer uses a JSON RequestRecordDelete body, the same type the record
     * deleteRecord posts, not a multipart body.
     */
    @POST("${area}/transfer/remove")
    fun deleteTransfer(@Body id:RequestRecordDelete):ApiResult<Any>
    @POST("${area}/transfer/update")
    fun updateTransfer(@Body transferRequest: MultipartBody):ApiResult<Any>

    @GET("${area}/member/query")
    fun queryMembers():ApiResult<ArrayList<MemberEntity>>
    /**
     * isIncoming and accordingYear are sent as the text true or false. Year and month are sent
     * exactly as passed.
     */
    @GET("${area}/member/memberchart")
    fun queryMemberChart(@Query("isIncoming") isIncoming:Boolean,
                         @Query("year") year:String,
                         @Query("month") month:String,
                         @Query("accordingYear") accordingYear:Boolean):ApiResult<ArrayList<MemberItem>>
    /**
     * Insert, update and remove of members all answer with a MemberEntity. Insert posts the whole
     * entity, while update and remove use their own request types.
     */
    @POST("${area}/member/insert")
    fun insertMember(@Body member: MemberEntity):ApiResult<MemberEntity>
    @POST("${area}/member/update")
    fun updateMember(@Body request: RequestUpdateMember):ApiResult<MemberEntity>
    @POST("${area}/member/remove")
    fun deleteMember(@Body request: RequestRemoveMember):ApiResult<MemberEntity>

    /**
     * The fixed isiOS=false query is part of the path string, so every call sends it. Retrofit
     * allows such static query text in the relative URL.
     */
    @GET("${area}/version/query?isiOS=false")
    fun queryVersion():ApiResult<ResponseVersion>
    //-- 登录账号相关
    @POST("${area}/user/signin")
    fun register(@Body registerRequest: RequestRegister):ApiResult<String>

    @POST("${area}/user/login")
    fun login(@Body loginRequest: RequestLogin):ApiResult<UserEntity>
    /**
     * loginPhone posts a LoginToken to user/logintoken, while loginPhoneCode posts a
     * LoginPhoneCode to user/loginphone, so the method names do not match the path names. Both
     * return a UserEntity.
     */
    @POST("${area}/user/logintoken")
    fun loginPhone(@Body request: LoginToken):ApiResult<UserEntity>
    @POST("${area}/user/loginphone")
    fun loginPhoneCode(@Body request: LoginPhoneCode):ApiResult<UserEntity>
    /**
     * password posts to user/resetpassword, whereas forgetPassword posts to email/resetpassword.
     * They are separate routes with different request bodies.
     */
    @POST("${area}/user/resetpassword")
    fun password(@Body request: RequestPassword):ApiResult<String>
    /**
     * From here some paths spell out "book" instead of using area. The text is the same today, but
     * changing area would not move these routes.
     */
    @POST("book/email/resetpassword")
    fun forgetPassword(@Body request: RequestEmailCode):ApiResult<String>
    @POST("book/user/bindemail")
    fun bindEmail(@Body request: LoginBindEmail):ApiResult<String>
    @POST("book/user/bindphone")
    fun bindPhone(@Body request: LoginBindPhone):ApiResult<String>
    //-- 统计相关
    @GET("/book/assets/linechart")
    fun queryAssetsChart(@Query("year") year:String):ApiResult<ResponseAssetsChart>

    /**
     * A leading slash makes Retrofit resolve the path from the host root and drop any path in the
     * base URL. With a base of host/api/, this call goes to host/book/record/piechartv1_6, while
     * the same path without the slash would go to host/api/book/record/piechartv1_6. When the base
     * URL has no path, both forms give the same address.
     */
    @GET("/book/record/piechartv1_6")
    fun queryPieChart(@Query("year") year:String,
                      @Query("month") month:String,
                      @Query("accordingYear") accordingYear: Boolean):ApiResult<ArrayList<ResponsePieChart>>

    /**
     * Takes day as a third String and returns a list of ResponseRecords rather than aggregated
     * chart data.
     */
    @GET("/book/record/calendarchart")
    fun queryCalendarChart(@Query("year") year:String,
                           @Query("month") month:String,
                           @Query("day") day:String):ApiResult<ArrayList<ResponseRecords>>


    /**
     * The bar and line charts add isIncoming to the year, month and accordingYear parameters. The
     * map and ring charts leave it out.
     */
    @GET("/book/record/barchart")
    fun queryBarChart(@Query("year") year:String,
                      @Query("month") month:String,
                      @Query("accordingYear") accordingYear: Boolean,
                      @Query("isIncoming") isIncoming: Boolean):ApiResult<ArrayList<ResponseBarChart>>

    @GET("/book/record/mapchart")
    fun queryMapChart(@Query("year") year:String,
                      @Query("month") month:String,
                      @Query("accordingYear") accordingYear: Boolean):ApiResult<ArrayList<ResponseMapChart>>

    /**
     * Unlike the other chart calls, this returns a single ResponseRingChart object, not a list.
     */
    @GET("/book/record/ringchart")
    fun queryRingChart(@Query("year") year:String,
                       @Query("month") month:String,
                       @Query("accordingYear") accordingYear:Boolean):ApiResult<ResponseRingChart>

    @GET("/book/record/linechart")
    fun queryLineChart(@Query("year") year:String,
                       @Query("month") month:String,
                       @Query("accordingYear") accordingYear:Boolean,
                       @Query("isIncoming") isIncoming:Boolean):ApiResult<ArrayList<ResponseLineChart>>

    @GET("/book/record/secbarchart")
    fun querySecBarChart(@Query("year") year:String,
                         @Query("month") month:String,
                         @Query("accordingYear") accordingYear:Boolean,
                         @Query("tagID") tagID:Int):ApiResult<ArrayList<ResponseBarChart>>

    // -- 标签相关查询
    @GET("book/tag/queryv1_8")
    fun queryTags(@Query("isIncoming") isIncoming: Boolean):ApiResult<ArrayList<TagEntity>>

    /**
     * Posts the whole ArrayList<SortEntity> as one JSON array in a single request.
     */
    @POST("book/tag/updates")
    fun updateAllTags(@Body sorts:ArrayList<SortEntity>):ApiResult<String>

    /**
     * querySecTags filters by tagID. queryAllSecTags below fetches every secondary tag with no
     * filter.
     */
    @GET("/book/secondarytag/query")
    fun querySecTags(@Query("tagID") tagID:Int):ApiResult<ArrayList<SecondaryTagEntity>>

    @GET("/book/secondarytag/queryall")
    fun queryAllSecTags():ApiResult<ArrayList<SecondaryTagEntity>>

    /**
     * Unlike the chart queries, month and year are Int here and type is free text. Together with
     * limit and page, the call pages through the records that match.
     */
    @GET("book/record/querytagrecord")
    fun queryTagRecords(@Query("limit") limit:Int,
                        @Query("page") page:Int,
                        @Query("type") type:String,
                        @Query("month") month:Int,
                        @Query("year") year:Int,
                        @Query("accordingYear") accordingYear:Boolean):ApiResult<ArrayList<ResponseRecords>>


    /**
     * insertSecTag and updateSecTag send the full SecondaryTagEntity and get one back.
     * deleteSecTag sends only a RequestDeleteSecTag.
     */
    @POST("book/secondarytag/insert")
    fun insertSecTag(@Body secTag: SecondaryTagEntity):ApiResult<SecondaryTagEntity>

    @POST("book/secondarytag/update")
    fun updateSecTag(@Body secTag: SecondaryTagEntity):ApiResult<SecondaryTagEntity>

    @POST("book/secondarytag/delete")
    fun deleteSecTag(@Body secTag: RequestDeleteSecTag):ApiResult<SecondaryTagEntity>

    @POST("book/tag/insert")
    fun insertTag(@Body tag: TagEntity):ApiResult<TagEntity>

    @GET("book/refund/querybindrecord")
    fun queryBindedRecord(@Query("originID") originID: String): ApiResult<ResponseRecords>

    @POST("book/record/updatev1_7_1")
    fun updateRecord(@Body body: MultipartBody): ApiResult<ResponseRecords>

    //-- icon相关
    @GET("book/icon/querythemeallicons")
    fun queryIcons():ApiResult<ArrayList<SectionIcon>>

    /**
     * queryBudgetSetting and queryBudgetChart both decode into ResponseBudgetChart. Only the chart
     * call takes year, month and accordingYear.
     */
    @GET("book/budget/queryv1_4")
    fun queryBudgetSetting():ApiResult<ResponseBudgetChart>

    @GET("book/budget/chart")
    fun queryBudgetChart(@Query("year") year:String,
                         @Query("month") month:String,
                         @Query("accordingYear") accordingYear: Boolean):ApiResult<ResponseBudgetChart>

    /** 查询CSV的规则  */
    @GET("book/csvrule/query")
    fun queryCSVRules():ApiResult<ArrayList<ResponseCSVRule>>


    @POST("book/csvrule/update")
    fun updateCSVRule(@Body request: RequestCSVRuleUpdate):ApiResult<ResponseCSVRule>


    @POST("book/csvrule/delete")
    fun deleteCSVRule(@Body request: RequestCSVRuleDelete):ApiResult<ResponseCSVRule>
    /** 插入CSV规则  */
    @POST("book/csvrule/insert")
    fun insertCSVRule(@Body request: RequestCSVRuleInsert):ApiResult<ResponseCSVRule>

    @POST("book/csv/export")
    fun exportCSVRange(@Body request: RequestExportCSV):ApiResult<String>

    /**
     * Search is a POST with a JSON RequestSearch body rather than query parameters, and it returns
     * a list of ResponseRecords.
     */
    @POST("book/record/search")
    fun search(@Body request: RequestSearch):ApiResult<ArrayList<ResponseRecords>>

    @POST("book/feed/insert")
    fun fellRecord(@Body request: RequestFellBack):ApiResult<String>
}
