/*
 * Shows a screen where tags are arranged in two groups on a five-column grid and can be reordered
 * by dragging. The tab bar switches which group is shown. Tags come from the view model's observed
 * data. New tags arrive as JSON from LabelInputActivity. Saving gathers the sort entry of every
 * tag in both groups, numbers them by position and sends them through updateSorts. On success the
 * screen finishes with RESULT_OK.
 */
package com.rensarix.starter.ui.setting.label

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import kotlinx.android.synthetic.main.activity_lable_manager.*
import unnamed.LogUtil
import unnamed.SpacingItemDecoration
import unnamed.StatusLevel
import unnamed.TagAdapter
import unnamed.TagDragCallback
import unnamed.TagViewModel2

class LabelManagerActivity : BaseActivity(), TagAdapter.ItemClickListener,
	MiniTabLayout.TabSelectedListener {

	val tagViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TagViewModel2::class.java) }
	/**
	 * Assigned in initViews; the observers and callbacks read it, so initViews must run before
	 * observeViewModel.
	 */
	lateinit var adapter: TagAdapter

	fun observeViewModel() {
		tagViewModel.tags.observe(this){
			// Later emissions of tags are ignored once the adapter holds anything, so they cannot
			// overwrite drags or added tags, whereas tagResults always replaces the list.
			if(adapter.currentTags().isEmpty()){
				showTags(it)
			}
		}
		tagViewModel.tagResults.observe(this) {
			it.setSuccess { tags ->
				tags?.let { tag -> showTags(tag) } ?: LogUtil.logMessage("查询tags失败", StatusLevel.ERROR)
			}
			it.setError {
				showError(it)
			}

		}
	}

	fun initViews() {
		adapter = TagAdapter(this)
		val callback = TagDragCallback()
		callback.setOnItemTouchListener(adapter)
		val helper = ItemTouchHelper(callback)
		label_list.layoutManager = GridLayoutManager(this, 5)
		label_list.adapter = adapter
		(label_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
		// The callback was given the adapter as its touch listener, so drag moves reach the
		// adapter once the helper is attached.
		helper.attachToRecyclerView(label_list)
		adapter.setOnItemClickListener(this)
		label_list.addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))

		label_close.setOnClickListener { finish() }
		label_add.setOnClickListener {
			val intent = Intent(this, LabelInputActivity::class.java)
			// This request code must match the check in onActivityResult.
			startActivityForResult(intent, 6002)
		}
		label_button.setOnClickListener {
			saveSortOrder()
		}
		label_tab.selectedListener = this
	}

	override fun onItemClick(parent: RecyclerView, view: View, position: Int, data: TagEntity) {
	}

	override fun onTabSelected(position: Int) {
		if (adapter != null) {
			// Tab 1 shows the second group; any other position shows the first.
			adapter.showSecondGroup(position == 1)
		}
	}

	// Both groups need at least one selected tag before their order is saved
	fun saveSortOrder() {
		val list = adapter.firstGroup()
		val incomingTags = list.filter {
			it.sort?.isSelected == true
		}
		if(incomingTags.isEmpty()){
			showAlert(R.string.sss_tips_pls_select_group, AlertStyle.INFO)
			return
		}
		val otherList = adapter.secondGroup()
		val outTags = otherList.filter {
			it.sort?.isSelected == true
		}
		if(outTags.isEmpty()){
			showAlert(R.string.sss_tips_pls_select_group_other, AlertStyle.INFO)
			return
		}
		val incomingSorts = arrayListOf<SortEntity>()
		val outSorts = arrayListOf<SortEntity>()
		// The order index is the position within its own group and restarts at 0 per group; for
		// example, the third tag gets 2. Tags without a sort are skipped and logged, which leaves
		// gaps in the numbering. Sort objects are changed in place.
		list.forEachIndexed { index, tag ->
			tag.sort?.let {
				it.id = it.tagID
				it.orderIndex = index
				it.IsIncoming = tag.isIncoming
				incomingSorts.add(it)
			} ?: LogUtil.logMessage("sort不应该为空", StatusLevel.ERROR)
		}
		otherList.forEachIndexed { index, tag ->
			tag.sort?.let {
				it.id = it.tagID
				it.orderIndex = index
				it.IsIncoming = tag.isIncoming
				outSorts.add(it)
			} ?: LogUtil.logMessage("sort不应该为空", StatusLevel.ERROR)
		}
		// First-group entries come before second-group entries in the combined list.
		saveSorts(ArrayList(incomingSorts + outSorts))
	}

	fun saveSorts(tags: ArrayList<SortEntity>) {
		showLoading()
		// Each call observes a fresh result tied to this activity's lifecycle, and loading is
		// hidden before success or error is handled.
		tagViewModel.updateSorts(tags).observe(this) {
			hideLoading()
			it.setSuccess {
				setResult(Activity.RESULT_OK)
				finish()
			}
			it.setError {
				// The error's own message is preferred; the generic string is used only when it is
				// null.
				it.msg?.let { msg ->
					showAlert(msg, AlertStyle.ERROR)
				} ?: showAlert(R.string.sss_tips_failed_save, AlertStyle.ERROR)
			}
		}
	}

	fun showTags(tagEntitys: ArrayList<TagEntity>) {
		adapter.setTags(tagEntitys)
	}

	fun showError(it: ErrorResult) {
		LogUtil.logMessage(it.msg ?: "加载失败", StatusLevel.ERROR)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && requestCode == 6002) {
			// The alert shows whenever the result is OK, even if the "tag" extra is missing or
			// parses to null, in which case nothing is added.
			showAlert(R.string.sss_tips_tag_edit, AlertStyle.SECCUESS)
			data?.getStringExtra("tag")?.let {
				Gson().fromJson(it, TagEntity::class.java)
			}?.let {
				adapter.addTag(it)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		useDarkTheme = true
		// Set before super.onCreate so the flag is already in place while BaseActivity.onCreate
		// runs.
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_lable_manager)
		initViews()
		observeViewModel()
	}
}
