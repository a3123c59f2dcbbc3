/*
 * Shows a list of members, each with an avatar and a name, and reports a row click through
 * onItemClick. Every change method edits the list and then calls refresh, which redraws every row.
 * Members are matched by id in updateMember and removeMemberById, but by index in getMember and
 * removeMemberAt.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.starter.R

class MemberAdapter3(val onItemClick: (MemberEntity) -> Unit) :
    RecyclerView.Adapter<MemberAdapter3.MemberHolder>() {

    /**
     * Holds the list that setMembers passes in, not a copy, so changes the caller makes to that
     * list also change this one.
     */
    private var members = ArrayList<MemberEntity>()

    fun setMembers(members: ArrayList<MemberEntity>) {
        this.members = members
        refresh()
    }

    /**
     * Replaces the first member with the same id. If no member has that id, nothing changes and
     * the list is not redrawn.
     */
    fun updateMember(member: MemberEntity) {
        val position = members.indexOfFirst { it.id == member.id }
        if (position >= 0) {
            members[position] = member
            refresh()
        }
    }

    /**
     * For example, with 3 members, position 3 logs an error and returns null. The position must
     * not be negative.
     */
    fun getMember(position: Int): MemberEntity? {
        return if (members.size > position) {
            members[position]
        } else {
            LogUtil.logMessage("数组越界", StatusLevel.ERROR)
            null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MemberHolder, position: Int) {
        val itemView = holder.itemView
        val item = members[position]
        // ImageDefaults.defaultOptions is applied to each avatar load.
        Glide.with(itemView).load(item.avatar).apply(ImageDefaults.defaultOptions())
            .into(itemView.findViewById<AppCompatImageView>(R.id.item_icon))
        itemView.findViewById<TextView>(R.id.item_title).text = item.name
        itemView.setOnClickListener { onItemClick.invoke(item) }
    }

    fun refresh() {
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_member, parent, false)
        return MemberHolder(view)
    }

    /**
     * ArrayList.removeAt throws IndexOutOfBoundsException when the position is outside the list.
     */
    fun removeMemberAt(position: Int) {
        members.removeAt(position)
        refresh()
    }

    fun addMember(member: MemberEntity) {
        this.members.add(member)
        refresh()
    }

    /**
     * Only the id is compared, so the argument can be a different object from the one stored in
     * the list.
     */
    fun removeMemberById(member: MemberEntity) {
        val index = members.indexOfFirst { it.id == member.id }
        if (index >= 0) {
            removeMemberAt(index)
        }
    }

    inner class MemberHolder(view: View) : RecyclerView.ViewHolder(view)
}
