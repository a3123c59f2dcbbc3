/*
 * Shows member avatars and lets the user toggle each member's selection. updateMembers copies both
 * lists into the adapter and redraws every row. A click adds or removes the entity from
 * selectedMembers, passes that list to callback and redraws only that row. contains and remove
 * find members by MemberEntity equality.
 */
package unnamed

import android.view.LayoutInflater
import com.bumptech.glide.Glide
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.MemberEntity
import java.util.ArrayList
import com.rensarix.starter.R

class MemberAdapter(val callback: (ArrayList<MemberEntity>) -> Unit) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {
    private var selectedMembers = ArrayList<MemberEntity>()
    private var items = ArrayList<MemberEntity>()

    inner class MemberViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    override fun getItemCount() = items.size
    /**
     * The lists are copied, so later changes the caller makes to its own lists don't reach the
     * adapter. This method is the only place the adapter's lists are filled.
     */
    fun updateMembers(items:ArrayList<MemberEntity>,selectedMembers:ArrayList<MemberEntity>){
        this.selectedMembers.clear()
        this.selectedMembers.addAll(selectedMembers)
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_member_avatar,parent,false)
        return MemberViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        holder.itemView.also { itemView ->
            items[position].also { entity ->
                if (selectedMembers.contains(entity)){
                    itemView.findViewById<LinearLayout>(com.rensarix.starter.R.id.avatar_border).background = itemView.context.getDrawable(com.rensarix.starter.R.drawable.bg_solid)
                    itemView.findViewById<ImageView>(com.rensarix.starter.R.id.avatar_check).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<LinearLayout>(com.rensarix.starter.R.id.avatar_border).background = null
                    itemView.findViewById<ImageView>(com.rensarix.starter.R.id.avatar_check).visibility = View.INVISIBLE
                }
                itemView.findViewById<AppCompatTextView>(com.rensarix.starter.R.id.member_name).text = entity.name
                Glide.with(itemView)
                    .load(entity.avatar)
                    .apply(ImageDefaults.options())
                    .into(itemView.findViewById(com.rensarix.starter.R.id.avatar_icon));
                // The position is captured at bind time and used later for notifyItemChanged.
                itemView.setOnClickListener(MemberClickListener(entity,this,position))
            }
        }
    }
    class MemberClickListener(private val entity:MemberEntity,private val adapter: MemberAdapter,private val position:Int) :View.OnClickListener{
        override fun onClick(v: View?) {
            if (adapter.selectedMembers.contains(entity)) {
                adapter.selectedMembers.remove(entity)
            } else {
                adapter.selectedMembers.add(entity)
            }
            // callback receives the adapter's own list, not a copy, so later toggles change what
            // the receiver holds.
            adapter.callback.invoke(adapter.selectedMembers)
            adapter.notifyItemChanged(position)
        }

    }
}
