/*
 * Shows a list of automatic entries in a swipe-menu RecyclerView and lets the user delete an entry
 * or flip its active flag from the right-hand swipe menu. onCreate builds the list and adapter,
 * then observes the view model's query, which fills the adapter when a non-empty list arrives. A
 * menu tap goes through onItemClick, which calls deleteItem or toggleActive based on the tapped
 * menu index. Both of those send a request through the view model and report the outcome with
 * showAlert. initView must run before observeData, because every handler reads adapter.data.
 */
package com.rensarix.starter.ui.setting.automatic

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.RequestAutomaticDelete
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R
import kotlinx.android.synthetic.main.activity_automatic_manager.*
import unnamed.AutomaticAdapter
import unnamed.AutomaticViewModel
import androidx.lifecycle.Observer
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import unnamed.SpacingItemDecoration
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import androidx.lifecycle.ViewModelProvider

/**
 * Shortcut so the handlers can index and mutate the adapter's list as adapter.data[i]; such
 * changes only show on screen after a notify call.
 */
private val AutomaticAdapter.data get() = getData()

class AutomaticManagerActivity : BaseActivity(), SwipeMenuCreator, OnItemMenuClickListener,
    OnItemMoveListener {
    // Assigned in initView; reading it before that throws UninitializedPropertyAccessException.
    lateinit var adapter: AutomaticAdapter

    // Created on first access with no synchronization, so it must only be touched from the main
    // thread.
    val viewModel: AutomaticViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AutomaticViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_automatic_manager)
        initView()
        observeData()
    }

    fun initView() {
        automatic_manager_list.setSwipeMenuCreator(this)
        automatic_manager_list.setOnItemMenuClickListener(this)
        automatic_manager_close.setOnClickListener {
            finish()
        }
        adapter = AutomaticAdapter(this) {
        }
        automatic_manager_list.adapter = adapter
        automatic_manager_list.addItemDecoration(SpacingItemDecoration(20, 0, 0, 0))
        automatic_manager_list.layoutManager = LinearLayoutManager(this)
    }

    fun observeData() {
        viewModel.queryAutomatics2().observe(this, Observer {
            it.setSuccess { automaticRemindList ->
                if (automaticRemindList != null) {
                    updateList(automaticRemindList)
                }
            }
            it.setError {
                showError(it)
            }
        })
    }

    fun updateList(list: ArrayList<RequestInsertAutomatic>) {
        // An empty list is ignored, so the adapter keeps its previous rows rather than being
        // cleared.
        if (list.isNotEmpty()) {
            adapter.setData(list)
        }
    }

    fun toggleActive(position: Int) {
        val item = adapter.data[position]
        // The flag is flipped on the list's own item before the request, so the request carries
        // the new state; on error it is flipped back. Example: true becomes false and is sent, and
        // a failure restores true.
        item.isActive = !item.isActive
        viewModel.activateAutomatic(item).observe(this, Observer {
            it.setSuccess { _ ->
                adapter.data[position] = item
                // Redraws the row so it reflects the new flag.
                adapter.notifyItemChanged(position)
                showAlert(R.string.setting_automatic_manager_setting_save_success, AlertStyle.SECCUESS)
            }
            it.setError { err ->
                item.isActive = !item.isActive
                // Falls back to a fixed string resource when the error carries no message.
                if (err.msg == null) {
                    showAlert(R.string.setting_automatic_manager_setting_save_failed, AlertStyle.ERROR)
                } else {
                    showAlert(err.msg!!, AlertStyle.ERROR)
                }
            }
        })
    }

    fun removeItem(position: Int) {
        adapter.data.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    fun deleteItem(position: Int) {
        val automatic: RequestInsertAutomatic = adapter.data[position]
        // Only the id is sent; the row stays in the list until the request reports success.
        val deleteRequest = RequestAutomaticDelete(automatic.id)
        showLoading()
        viewModel.deleteAutomatic2(deleteRequest).observe(this, Observer {
            // Hidden on every emission, success or error, so the loading view never outlives the
            // request.
            hideLoading()
            it.setSuccess { _ ->
                run {
                    // Uses the position captured when the menu was tapped, so the row at that
                    // index is removed after success.
                    removeItem(position)
                }
                showAlert(R.string.setting_automatic_manager_setting_save_success, AlertStyle.SECCUESS)
            }

            it.setError { err ->
                if (err.msg == null) {
                    showAlert(R.string.setting_automatic_manager_setting_save_failed, AlertStyle.ERROR)
                } else {
                    showAlert(err.msg!!, AlertStyle.ERROR)
                }
            }
        })
    }

    // Errors while loading the list are not shown.
    fun showError(error: ErrorResult) {
    }

    override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
        // Returning false refuses every drag move.
        return false
    }

    override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
        // Removes the row locally only; no delete request is sent for a dismissed item.
        val position: Int = srcHolder!!.adapterPosition
        removeItem(position)
    }

    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        // viewType is used as an index into the adapter's list to pick the item whose state
        // decides the toggle label.
        val item: RequestInsertAutomatic = adapter.data[viewType]
        // The label depends on the current isActive value, so active and inactive items get
        // different texts.
        val isActiveStr : String = if (item.isActive) "停用" else "启用"

        val deleteItem: SwipeMenuItem = SwipeMenuItem(this)
            .setText("删除")
            .setWidth(198)
            .setBackgroundColor(resources.getColor(R.color.red))
            .setTextColor(resources.getColor(R.color.white))
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu?.addMenuItem(deleteItem)

        val toggleItem = SwipeMenuItem(this)
            .setText(isActiveStr)
            .setBackgroundColor(resources.getColor(R.color.red))
            .setTextColor(resources.getColor(R.color.blue7))
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setWidth(198)
        // Added after the delete item, so it gets menu index 1; onItemClick treats every index
        // other than 0 as this toggle.
        rightMenu?.addMenuItem(toggleItem)
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
        // Closes the open menu before any request starts.
        menuBridge?.closeMenu()

        // 0 is the first menu item added, the delete item
        val menuIndex: Int = menuBridge!!.position
        val item = adapter.data[adapterPosition]

        if (menuIndex == 0) {
            deleteItem(adapterPosition)
        }else {
            toggleActive(adapterPosition)
        }
    }
}
