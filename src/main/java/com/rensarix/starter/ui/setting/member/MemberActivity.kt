/*
 * Lists members in a SwipeRecyclerView whose rows get a right-side delete menu, and opens
 * MemberInputActivity to add (request 500) or edit (request 501). The returned member comes back
 * as JSON in the "new_member" extra and is added to or replaced in the adapter directly, without a
 * reload. observeViewModel fills the adapter from two view-model queries, and either one can
 * overwrite the list. The adapter is lateinit and created in setupList, so onCreate must call
 * setupList before observeViewModel and before any callback touches it.
 */
package com.rensarix.starter.ui.setting.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.request.toJson
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.MemberViewModel
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.google.gson.Gson
import unnamed.LogUtil
import unnamed.MemberAdapter3
import unnamed.StatusLevel

class MemberActivity : BaseActivity(), SwipeMenuCreator, OnItemMenuClickListener, OnItemMoveListener {

    /**
     * NONE skips locking, which holds while the view model is first read on the main thread, where
     * these lifecycle and click callbacks run.
     */
    val viewModel: MemberViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(MemberViewModel::class.java)
    }

    lateinit var adapter: MemberAdapter3

    // 将该成员从列表中移除
    fun updateMember(member: MemberEntity) {
        // Only removes the member's row via removeMemberById; the swipe-dismiss path also ends
        // here and sends nothing to the view model.
        adapter.removeMemberById(member)
    }

    // 删除指定位置的成员，成功后从列表中移除
    fun deleteMemberAt(position: Int) {
        showLoading()
        // If no member exists at the position, nothing is requested; otherwise the row is removed
        // only after success with a non-null payload.
        adapter.getMember(position)?.let { member ->
            viewModel.removeMember(member).observe(this) {
                hideLoading()
                it.setSuccess {
                    it?.let {
                        updateMember(member)
                    }
                }
                // On error the row stays, and the alert shows the returned message, or the generic
                // API error text when it is null or empty.
                it.setError { res ->
                    if (res.msg.isNullOrEmpty()) {
                        showAlert(R.string.alert_api_error, AlertStyle.ERROR)
                    } else {
                        showAlert(res.msg!!, AlertStyle.ERROR)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extra is parsed before the codes are checked, so entity is null on a cancel or a
        // missing extra; Gson throws on a string that is not valid JSON.
        val entity = data?.getStringExtra("new_member")?.let { stringResult ->
            Gson().fromJson(stringResult, MemberEntity::class.java)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            entity?.let {
                runOnUiThread {
                    adapter.addMember(it)
                }
            } ?: kotlin.run {
                // A successful add that returns no member is only logged, and the list is not
                // refreshed.
                LogUtil.logMessage("添加成功,但是未返回成功的值", StatusLevel.ERROR)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            entity?.let {
                runOnUiThread {
                    adapter.updateMember(it)
                }
            } ?: kotlin.run {
                LogUtil.logMessage("修改成功,但是未返回成功的值", StatusLevel.ERROR)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members_layout)

        setupButtons()
        setupList()
        observeViewModel()
    }

    /**
     * 退出按钮，增加按钮设置
     */
    fun setupButtons() {
        findViewById<AppCompatImageView>(R.id.member_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.member_add).setOnClickListener {
            openEditor()
        }
    }

    /**
     * 设置列表
     */
    fun setupList() {
        findViewById<SwipeRecyclerView>(R.id.member_list).setSwipeMenuCreator(this@MemberActivity)
        findViewById<SwipeRecyclerView>(R.id.member_list).setOnItemMenuClickListener(this@MemberActivity)
        findViewById<SwipeRecyclerView>(R.id.member_list).layoutManager =
            LinearLayoutManager(findViewById<SwipeRecyclerView>(R.id.member_list).context)
        adapter = MemberAdapter3 {
            openEditor(it)
        }
        findViewById<SwipeRecyclerView>(R.id.member_list).adapter = adapter
    }

    // 监听Loading数据
    fun observeViewModel() {
        showLoading()
        // Both observers call setMembers, so whichever emits last decides the shown list;
        // hideLoading runs on the first emission from either.
        viewModel.queryLocalMembers2().observe(this) {
            hideLoading()
            adapter.setMembers(it)
        }
        viewModel.queryMembers2().observe(this) {
            hideLoading()
            // A null list on success keeps whatever the local query already showed.
            it.setSuccess { l ->
                l?.let { list ->
                    adapter.setMembers(list)
                }
            }
            it.setError { res ->
                if (res.msg.isNullOrEmpty()) {
                    showAlert(R.string.alert_api_error, AlertStyle.ERROR)
                } else {
                    showAlert(res.msg!!, AlertStyle.ERROR)
                }
            }
        }
    }

    /**
     * 如果是添加，则不传参数；如果是修改，则把该成员的json传过去
     */
    fun openEditor(member: MemberEntity? = null) {
        val intent = Intent(this, MemberInputActivity::class.java)
        // A non-null member means edit: its JSON goes under "member", and request 501 sends the
        // result to adapter.updateMember.
        member?.let {
            intent.putExtra("member", it.toJson())
            startActivityForResult(intent, 501)
        } ?: kotlin.run {
            startActivityForResult(intent, 500)
        }
    }

    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        // Width 198 goes to SwipeMenuItem as given; height -1 is the MATCH_PARENT value, so the
        // button fills the row height.
        val deleteItem = SwipeMenuItem(this).setText("删除")
            .setWidth(198)
            .setBackgroundColor(resources.getColor(R.color.Red))
            .setTextColor(resources.getColor(R.color.white))
            .setHeight(-1)
        rightMenu?.addMenuItem(deleteItem)
    }

    // 侧滑菜单点击：删除对应成员
    override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {
        // The menu is closed first so the swiped row does not stay open while the delete request
        // runs.
        menuBridge?.closeMenu()
        deleteMemberAt(position)
    }

    override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) {
        // A swipe-dismissed row is removed only from the adapter, with no delete request to the
        // view model.
        val position = viewHolder!!.adapterPosition
        adapter.getMember(position)?.let { member ->
            updateMember(member)
        }
    }

    override fun onItemMove(srcViewHolder: RecyclerView.ViewHolder?, targetViewHolder: RecyclerView.ViewHolder?): Boolean {
        // Returning false rejects every drag, so rows cannot be reordered.
        return false
    }
}
