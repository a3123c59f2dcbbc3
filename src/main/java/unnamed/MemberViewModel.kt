/*
 * Exposes member and avatar operations by forwarding each call to repository() and returning its
 * LiveData, so observers receive whatever result the repository posts.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.request.RequestRemoveMember
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.MemberItem

class MemberViewModel(application: Application) : BaseViewModel(application) {
    fun removeMember(memberEntity: MemberEntity): LiveData<ApiResult<MemberEntity>> {
        // Only the entity's id reaches the repository, wrapped in a RequestRemoveMember.
        return repository().deleteMember(RequestRemoveMember(memberEntity.id))
    }

    fun addMember(memberEntity: MemberEntity): LiveData<ApiResult<MemberEntity>> {
        return repository().insertMember(memberEntity)
    }

    fun updateMember2(memberEntity: MemberEntity): LiveData<ApiResult<MemberEntity>> {
        return repository().updateMember(memberEntity)
    }

    fun queryAvatars2(): LiveData<ApiResult<ArrayList<SectionIcon>>> {
        return repository().queryAvatars()
    }

    fun queryLocalMembers2(): LiveData<ArrayList<MemberEntity>> {
        // Unlike the other queries, this returns a bare list with no ApiResult wrapper.
        return repository().queryLocalMembers()
    }

    fun queryMembers2(): LiveData<ApiResult<ArrayList<MemberEntity>>> {
        return repository().queryMembers()
    }

    fun queryMemberChart2(chart: RequestChart): LiveData<ApiResult<ArrayList<MemberItem>>> {
        return repository().queryMemberChart(chart)
    }
}
