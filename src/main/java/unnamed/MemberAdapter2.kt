/*
 * Binds a flat list of MemberItem rows into a grouped RecyclerView adapter that has one group
 * whose children are the list entries. Children alternate between a top and a bottom layout by
 * index parity. Each bound row shows the member percent and a strip of square avatar tiles loaded
 * with Glide, sized by the current SizeMode. setItems replaces the list and notifies, while
 * setSize only changes the mode used by later binds.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.net.response.entity.MemberItem
import com.rensarix.starter.R
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

@Suppress("MemberVisibilityCanBePrivate")
class MemberAdapter2(
    context: Context,
    callback: OneArgCallback<in MemberItem, Unit>
) : GroupedRecyclerViewAdapter(context) {

    enum class ItemPosition(val value: Int) {
        Top(value = 0),
        Bottom(value = 1)
    }

    /**
     * Read at bind time only; rows already on screen keep their old size until they are rebound.
     */
    private var size = SizeMode.Large

    private val members = ArrayList<MemberItem>()

    fun setSize(size: SizeMode) {
        this.size = size
    }

    /**
     * Copies the entries into the adapter's own list, so later structural changes to newItems are
     * not seen.
     */
    fun setItems(newItems: ArrayList<MemberItem>) {
        members.clear()
        members.addAll(newItems)
        notifyDataChanged()
    }

    /**
     * Every child lives in the single group, so groupPosition is not used.
     */
    override fun getChildCount(groupPosition: Int): Int {
        return members.size
    }

    /**
     * The child index i1 picks the layout type: even gives Top (0), odd gives Bottom (1); for
     * example child 3 gives 3 % 2 = 1, the bottom layout.
     */
    override fun getChildType(i: Int, i1: Int): Int {
        return if (i1 % 2 == 0)
            ItemPosition.Top.value
        else
            ItemPosition.Bottom.value
    }

    override fun getGroupCount(): Int {
        return 1
    }

    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int): Boolean {
        return false
    }

    override fun getGroupLayout(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    /**
     * Turns a type from getChildType into its layout; any other value falls back to the
     * top layout.
     */
    override fun getChildLayout(i: Int): Int {
        return when (i) {
            ItemPosition.Top.value -> R.layout.fragment_map_member_top
            ItemPosition.Bottom.value -> R.layout.fragment_map_member_bottom
            else -> R.layout.fragment_map_member_top
        }
    }

    override fun onBindGroupViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val member = members[childPosition]
        holder?.setText(R.id.member_per, member.percent)

        holder?.itemView!!.run {
            val memberImgs = findViewById<LinearLayout>(R.id.member_avatar)
            val memberLine = findViewById<AppCompatImageView>(R.id.member_line)
            val memberPer = findViewById<AppCompatTextView>(R.id.member_per)
            // 单个头像的边长
            var singleSize = (memberImgs.tag as? Int)
                ?: memberImgs.layoutParams.height.also { memberImgs.tag = it }
            // singleSize comes from the height cached in the tag on the first bind, so the Small
            // shrink always starts from the original height; a 100 px row becomes 80 px on every
            // Small rebind, not 64 px on the second. Old avatar tiles are cleared before new ones
            // are added.
            memberImgs.removeAllViews()

            when (size) {
                SizeMode.Large -> {
                    memberLine.visibility = View.VISIBLE
                    memberPer.visibility = View.VISIBLE
                    // Restores the cached height in case this view was last bound in Small mode.
                    memberImgs.layoutParams.height = singleSize
                }
                SizeMode.Small -> {
                    memberLine.visibility = View.GONE
                    memberPer.visibility = View.GONE
                    // Small mode scales the avatar edge to 80 percent and truncates, so 45 px
                    // becomes 36 px.
                    singleSize = (singleSize * 0.8).toInt()
                    memberImgs.layoutParams.height = singleSize
                }
            }

            // One square tile per entry in member.members, singleSize on each side, with a
            // background chosen by size mode and an image that fills it inside 5 dp of padding.
            for (imgVo in member.members) {
                val layout = LinearLayout(mContext)
                layout.layoutParams = LinearLayout.LayoutParams(singleSize, singleSize)
                when (size) {
                    SizeMode.Large -> {
                        layout.background = mContext.getDrawable(R.drawable.shape_bg_gray_20)
                    }
                    SizeMode.Small -> {
                        layout.background = mContext.getDrawable(R.drawable.shape_bg_gray_30)
                    }
                }
                val pad = dpToPx(5, mContext)
                layout.setPadding(pad, pad, pad, pad)
                val img = AppCompatImageView(mContext)
                img.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                layout.addView(img)
                // Glide loads the avatar into the tile's image after the tile is built.
                Glide.with(mContext)
                    .load(imgVo.avatar)
                    .into(img)
                memberImgs.addView(layout)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    enum class SizeMode(value: Int) {
        Large(0),
        Small(1)
    }
}
