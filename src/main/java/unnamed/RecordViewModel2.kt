/*
 * Holds the fields of a record-entry form in LiveData and turns them into repository requests.
 * Query, list and delete calls pass their arguments straight to the repository. The save and
 * update methods read the form fields at call time and build a RequestSaveRecord. They send it as
 * JSON, attaching the first image as a multipart upload that reports to progress. The form fields
 * must therefore hold their final values before a save or update is called.
 */
package unnamed

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.FileRequest
import com.rensarix.base_source.net.request.Location
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.RequestSingleRecord
import com.rensarix.base_source.net.request.RequestTagRecords
import com.rensarix.base_source.net.request.StatisticDate
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.Tag

import java.util.ArrayList

class RecordViewModel2(application: Application) : BaseViewModel(application) {

    /**
     * Wraps the id and the cleanRange flag in a RequestSingleRecord and returns the repository's
     * LiveData for the caller to observe.
     */
    fun queryRecord2(conditionId: String, cleanRange: Boolean): LiveData<ApiResult<ResponseRecords>> {
        val request = RequestSingleRecord(conditionId, cleanRange)
        return repository().queryRecord(request)
    }

    /**
     * Records and transfers are deleted by id through separate repository calls.
     */
    fun deleteRecord2(id: String): LiveData<ApiResult<ResponseCategoryInsert>> {
        return repository().deleteRecord(id)
    }

    fun deleteTransfer2(id: String): LiveData<ApiResult<Any>> {
        return repository().deleteTransfer(id)
    }


    /**
     * Only Income marks a record as incoming. Any other value sends isIncoming false, and
     * transfers ignore this field.
     */
    var recordType = RecordType.Expense
    /**
     * Upload percentages from the image form part, set with postValue, which may be called from
     * any thread.
     */
    val progress = MutableLiveData<Int>()

    val amount = MutableLiveData<String>()
    val date = MutableLiveData<Long>()
    val images = MutableLiveData<ArrayList<ImageItem>>()
    val description = MutableLiveData<String>()
    /**
     * Null means no location was chosen, and the request's location is then left unset.
     */
    val location = MutableLiveData<MapData?>()
    /**
     * Holds at most one secondary tag id. Saves wrap it in a one-element list.
     */
    var secondaryTagId = MutableLiveData<Int?>()

    fun loadRecords2(type: Int, page: Int, pageSize: Int): LiveData<ApiResult<ArrayList<ResponseRecords>>> {
        // The type argument becomes the category filter, and pageSize is sent as limit.
        val records = RequestRecords(limit = pageSize, page = page, category = type)
        return repository().loadRecords(records)
    }

    fun loadTagRecords2(
        type: String,
        date: StatisticDate,
        page: Int,
        pageSize: Int
    ): LiveData<ApiResult<ArrayList<ResponseRecords>>> {

        // The StatisticDate supplies the year and month filter, and its isYear flag is sent as
        // accordingYear.
        val records = RequestTagRecords(
            limit = pageSize,
            page = page,
            type = type,
            year = date.year,
            month = date.month,
            accordingYear = date.isYear
        )
        return repository().loadTagRecords(records)
    }

    /**
     * 记录一笔交易
     */
    fun saveRecord2(
        entity: CategoryEntity?,
        tags: List<TagEntity>,
        members: ArrayList<MemberEntity>?,
        cachePath: String
    ): LiveData<ApiResult<Any>> {
        val request = RequestSaveRecord()
        // A missing amount is sent as the string "0" instead of failing.
        request.amount = amount.value ?: "0"
        request.isIncoming = recordType == RecordType.Income
        // With no category entity, currency falls back to the yuan sign and the category id to 0.
        request.currency = entity?.currency ?: "￥"
        request.categoryID = entity?.id ?: 0

        // Only type, id and isIncoming are copied from each TagEntity into the Tag that is sent.
        request.tags = tags.map {
            Tag().also { tag ->
                tag.type = it.type
                tag.id = it.id
                tag.isIncoming = it.isIncoming
            }
        }
        // A null or empty member list leaves request.members at its default.
        if(!members.isNullOrEmpty()) {
            request.members = members
        }
        location.value?.let {
            val location = Location()
            location.name = it.address
            // Latitude and longitude are narrowed to Float before being turned to text, so only
            // about seven significant digits are sent.
            location.latitude = it.lat.toFloat().toString()
            location.longitude = it.lon.toFloat().toString()
            request.location = location
        }
        request.description = description.value ?: ""
        // The date is a Long sent as its decimal string. With no date, the request keeps its
        // default.
        date.value?.let { request.date = it.toString() }
        // The secondary tag is sent as an entity whose only meaningful field is the chosen id,
        // with the rest blank or zero.
        secondaryTagId.value?.run {
            request.secondaryTags = arrayListOf(
                SecondaryTagEntity(this, "", 0, 0, "", "")
            )
        }

        // Only the first image is uploaded, and any further entries are ignored.
        images.value?.run {
            if (isNotEmpty()) {
                val image = get(0)
                // An image with a content uri is resolved to a file path through the application;
                // otherwise its stored path is used. A null path falls through to the save without
                // a file.
                val absPath = if (image.uri != null) image.toPath(getApplication()) else image.path
                absPath?.run {
                    val part = FileRequest.createFormPart(
                        cachePath, image.name ?: "image_name.JPEG", absPath
                    ) {
                        progress.postValue(it)
                    }
                    // Returns early with the multipart body. The JSON-only call below is reached
                    // only when there is no image or no path.
                    return repository().saveRecord(request.toJson(), body = part)
                }
            }
        }

        return repository().saveRecord(request.toJson(), null)
    }

    fun updateRecord2(
        id: String,
        entity: CategoryEntity?,
        tags: List<TagEntity>,
        members: ArrayList<MemberEntity>?,
        cachePath: String
    ): LiveData<ApiResult<ResponseRecords>> {
        val request = RequestSaveRecord()
        request.amount = amount.value ?: "0"
        request.isIncoming = recordType == RecordType.Income
        // Unlike saveRecord2, members is assigned even when it is null or empty.
        request.members = members
        // The id selects which record the update replaces.
        request.id = id
        request.currency = entity?.currency ?: "￥"
        request.categoryID = entity?.id ?: 0
        request.tags = tags.map {
            Tag().also { tag ->
                tag.type = it.type
                tag.id = it.id
                tag.isIncoming = it.isIncoming
            }
        }
        location.value?.let {
            val location = Location()
            location.name = it.address
            location.latitude = it.lat.toFloat().toString()
            location.longitude = it.lon.toFloat().toString()
            request.location = location
        }
        secondaryTagId.value?.run {
            request.secondaryTags = arrayListOf(
                SecondaryTagEntity(this, "", 0, 0, "", "")
            )
        }
        request.description = description.value ?: ""
        date.value?.let { request.date = it.toString() }
        images.value?.run {
            if (isNotEmpty()) {
                val image = get(0)
                val absPath = if (image.uri != null) image.toPath(getApplication()) else image.path
                absPath?.run {
                    val part = FileRequest.createFormPart(
                        cachePath, image.name ?: "image_name.JPEG", absPath
                    ) {
                        progress.postValue(it)
                    }
                    return repository().updateRecord(request.toJson(), body = part)
                }
            }
        }

        return repository().updateRecord(request.toJson(), null)
    }

    /**
     * 转账
     */
    fun saveTransfer2(
        fromCategoryEntity: CategoryEntity,
        toCategoryEntity: CategoryEntity,
        cachePath: String
    ): LiveData<ApiResult<Any>> {
        // Transfers ignore recordType, tags, members, location and secondary tag. The source
        // category goes in categoryID and the target in toCategoryID.
        val request = RequestSaveRecord()
        request.amount = amount.value ?: "0"
        request.isIncoming = false
        request.categoryID = fromCategoryEntity.id
        request.toCategoryID = toCategoryEntity.id
        request.description = description.value ?: ""
        // Marks the request as a transfer rather than a normal record.
        request.isTransfer = true

        date.value?.let { request.date = it.toString() }
        // The image handling is the same as for records: the first image only, uploaded with
        // progress reports.
        images.value?.run {
            if (isNotEmpty()) {
                val image = get(0)
                val absPath = if (image.uri != null) image.toPath(getApplication()) else image.path
                absPath?.run {
                    val part = FileRequest.createFormPart(
                        cachePath, image.name ?: "image_name.JPEG", absPath
                    ) { progress.postValue(it) }
                    return repository().saveTransfer(request.toJson(), body = part)
                }
            }
        }
        return repository().saveTransfer(request.toJson(), null)
    }

    /**
     * 转账更新
     */
    fun updateTransfer2(
        id: String,
        fromCategoryEntity: CategoryEntity,
        toCategoryEntity: CategoryEntity,
        cachePath: String
    ): LiveData<ApiResult<Any>> {
        // Builds the same request as saveTransfer2, plus the id of the transfer to replace.
        val request = RequestSaveRecord()
        request.amount = amount.value ?: "0"
        request.isIncoming = false
        request.categoryID = fromCategoryEntity.id
        request.toCategoryID = toCategoryEntity.id
        request.description = description.value ?: ""
        request.isTransfer = true
        request.id = id

        date.value?.let { request.date = it.toString() }
        images.value?.run {
            if (isNotEmpty()) {
                val image = get(0)
                val absPath = if (image.uri != null) image.toPath(getApplication()) else image.path
                absPath?.run {
                    val part = FileRequest.createFormPart(
                        cachePath, image.name ?: "image_name.JPEG", absPath
                    ) { progress.postValue(it) }
                    return repository().updateTransfer(request.toJson(), part)
                }
            }
        }
        return repository().updateTransfer(request.toJson(), null)
    }


}
