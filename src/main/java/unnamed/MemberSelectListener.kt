package unnamed

import com.rensarix.base_source.db.beans.MemberEntity

/**
 * Told the members picked in ExpandMembersView.
 */
interface MemberSelectListener {
    fun onMembersSelected(members: ArrayList<MemberEntity>)
}
