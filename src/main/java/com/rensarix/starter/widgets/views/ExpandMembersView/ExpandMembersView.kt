/*
 * Shows a member picker panel that grows out of a MemberButton chip with a container-transform
 * animation. The panel lists members in a one-row horizontal RecyclerView and shrinks back into
 * the chip. members and selectedMembers are shared by the adapter callback, the all button and the
 * listener. updateMembers pushes both lists to the adapter and refreshes the all-button icon.
 * expand must run before collapse, because it is the only place that sets chip. Child views are
 * fetched through findCachedViewById.
 */
package com.rensarix.starter.widgets.views.ExpandMembersView

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.MemberButton.MemberButton
import unnamed.MemberAdapter
import unnamed.MemberSelectListener
import com.google.android.material.transition.platform.MaterialContainerTransform
import unnamed.SpacingItemDecoration

class ExpandMembersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigns both lists by reference and refreshes the adapter and the all-button icon. It does
     * not call the listener, so callers that change the selection call notifyListener themselves,
     * as the all button does.
     */
    fun updateMembers(members: ArrayList<MemberEntity>, selectedMembers: ArrayList<MemberEntity>) {
        this.members = members
        this.selectedMembers = selectedMembers
        adapter.updateMembers(members, selectedMembers)
        updateAllButtonIcon()
    }

    var listener: MemberSelectListener? = null

    var members: ArrayList<MemberEntity>
    var selectedMembers: ArrayList<MemberEntity> = ArrayList()
    private lateinit var adapter: MemberAdapter
    /**
     * Set only by expand; calling collapse before expand throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chip: MemberButton

    private var viewCache: HashMap<Int?, View?>? = null

    init {
        members = ArrayList()
        // Inflation must come first, because both setup methods look up child views from this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_expand_members, this, true)
        setupRecyclerView()
        setupClickListeners()
    }

    fun expand(chip: MemberButton) {
        this.chip = chip
        // The chip stays hidden while the panel is open; collapse makes it visible again.
        chip.visibility = View.INVISIBLE
        val transition = MaterialContainerTransform()
        transition.setStartView(chip)
        transition.setEndView(findCachedViewById<ConstraintLayout>(R.id.expand_view))
        transition.setFadeMode(0)
        transition.setEndElevation(this@ExpandMembersView.resources.getDimension(R.dimen.popup))
        transition.setDuration(250)
        transition.addTarget(findCachedViewById<ConstraintLayout>(R.id.expand_view))
        // beginDelayedTransition must run before the visibility change below, so that the change
        // is animated by the transform.
        TransitionManager.beginDelayedTransition(findCachedViewById<ConstraintLayout>(R.id.expand_container), transition)
        findCachedViewById<ConstraintLayout>(R.id.expand_container).visibility = View.VISIBLE
    }

    private fun collapse() {
        val transition = MaterialContainerTransform()
        transition.setStartView(findCachedViewById<ConstraintLayout>(R.id.expand_view))
        transition.setEndView(chip)
        transition.setFadeMode(0)
        transition.setStartElevation(this@ExpandMembersView.resources.getDimension(R.dimen.popup))
        transition.setDuration(250)
        transition.addTarget(chip)
        // The chip is refreshed before the transition starts, so the end view already shows the
        // current selection.
        chip.updateButton(selectedMembers)
        TransitionManager.beginDelayedTransition(findCachedViewById<ConstraintLayout>(R.id.expand_container), transition)
        chip.visibility = View.VISIBLE
        findCachedViewById<ConstraintLayout>(R.id.expand_container).visibility = View.INVISIBLE
    }

    private fun setupRecyclerView() {
        // Called by the adapter with the new selection. It replaces selectedMembers, refreshes the
        // icon and reports to the listener.
        adapter = MemberAdapter {
            selectedMembers = it
            updateAllButtonIcon()
            notifyListener()
        }
        findCachedViewById<RecyclerView>(R.id.member_list).adapter = adapter
        // Span count 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        val gridLayoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        (findCachedViewById<RecyclerView>(R.id.member_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        findCachedViewById<RecyclerView>(R.id.member_list).layoutManager = gridLayoutManager
        findCachedViewById<RecyclerView>(R.id.member_list).addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))
    }

    private fun setupClickListeners() {
        findCachedViewById<LinearLayout>(R.id.member_all_button).setOnClickListener {
            // This toggles the selection. With 3 members and 2 selected, 2 < 3, so all 3 are
            // selected, and selectedMembers becomes the same list object as members. With 3 of 3
            // selected, the selection is cleared.
            if (selectedMembers.size < members.size) {
                updateMembers(members, members)
            } else {
                updateMembers(members, ArrayList())
            }
            notifyListener()
        }
        findCachedViewById<View>(R.id.expand_top).setOnClickListener { collapse() }
        findCachedViewById<View>(R.id.expand_bottom).setOnClickListener { collapse() }
    }

    fun notifyListener() {
        if (listener != null) {
            listener!!.onMembersSelected(selectedMembers)
        }
    }

    fun updateAllButtonIcon() {
        // Sizes are compared, not contents. An empty member list with an empty selection (0 == 0)
        // therefore shows the selected icon.
        if (selectedMembers.size == members.size) {
            findCachedViewById<AppCompatImageView>(R.id.member_all_button_icon).setImageDrawable(context.getDrawable(R.drawable.ic_member_selected))
        } else {
            findCachedViewById<AppCompatImageView>(R.id.member_all_button_icon).setImageDrawable(context.getDrawable(R.drawable.ic_member_unselected))
        }
    }

    // Looks up child views by id once and caches them.
    fun <T : View?> findCachedViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored as null too, so a missing id is searched again on every call,
        // and the unchecked cast returns null.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
