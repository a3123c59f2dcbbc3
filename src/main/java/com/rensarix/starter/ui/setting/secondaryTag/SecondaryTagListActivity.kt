/*
 * Lists the secondary tags under one tag passed in as JSON, and lets the user add, edit and
 * swipe-delete them. onCreate reads the tag first, because the title, the load and the edit screen
 * all need it. It then wires the views and loads the entries through TagViewModel. Adds and edits
 * happen in SecondaryTagInputActivity and come back through onActivityResult, keyed by request
 * code, to patch the adapter in place. Deletes go through the view model and remove the entity it
 * returns.
 */
package com.rensarix.starter.ui.setting.secondaryTag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.toJson
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.google.gson.Gson
import unnamed.LogUtil
import unnamed.SecondaryTagAdapter
import unnamed.StatusLevel
import unnamed.TagViewModel

class SecondaryTagListActivity : BaseActivity(), SwipeMenuCreator, OnItemMenuClickListener, OnItemMoveListener {

    /**
     * Parsed from the "tag" extra in initTitle; every later step that reads tag.id or serializes
     * the tag depends on that having run.
     */
    lateinit var tag: TagEntity
    /**
     * Created only when a load succeeds with a non-null list, which is why onActivityResult checks
     * isInitialized before touching it.
     */
    lateinit var adapter: SecondaryTagAdapter
    /**
     * Scoped to this activity through ViewModelProvider and created on first access without
     * locking.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TagViewModel::class.java) }

    /**
     * Always sends the parent tag. Passing an entity also sends it as "sectag" and uses request
     * code 202 (edit), while null uses 201 (add); onActivityResult uses that code to choose
     * between updateItem and addItem.
     */
    fun startEditActivity(entity: SecondaryTagEntity? = null) {
        val intent = Intent(this, SecondaryTagInputActivity::class.java)
        intent.putExtra("tag", tag.toJson())
        if (entity != null) {
            intent.putExtra("sectag", entity.toJson())
            startActivityForResult(intent, 202)
        } else {
            startActivityForResult(
                intent,
                201
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches read the saved entity from the same "sectag" extra; missing data or a
        // missing extra yields null.
        val secEntity = data?.getStringExtra("sectag")?.let {
            Gson().fromJson(it, SecondaryTagEntity::class.java)
        }
        // Example: returning from an edit started with code 202, with RESULT_OK and a "sectag"
        // extra, updates that row, while a cancelled result changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 201) {
            if (secEntity != null) {
                runOnUiThread {
                    // If the list has not loaded yet, the new entity is not shown here.
                    if (::adapter.isInitialized) adapter.addItem(secEntity)
                }
            } else {
                // A success without an entity is only logged at error level and the list stays
                // unchanged.
                LogUtil.logMessage("添加成功,但是未返回成功的值", StatusLevel.ERROR)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            if (secEntity != null) {
                runOnUiThread {
                    if (::adapter.isInitialized) adapter.updateItem(secEntity)
                }
            } else {
                LogUtil.logMessage("修改成功,但是未返回成功的值", StatusLevel.ERROR)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_secondary_tag_list_activity)

        // initTitle must run before loadTags and before any edit launch, since both read tag.
        initTitle()
        initListeners()
        initRecyclerView()
        loadTags()
    }

    fun initListeners() {
        findViewById<AppCompatImageView>(R.id.secondary_tag_list_close).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.secondary_tag_list_add).setOnClickListener {
            startEditActivity()
        }
    }

    /**
     * This activity is both the swipe menu creator and the menu click listener, so onCreateMenu
     * and onItemClick below handle those events.
     */
    fun initRecyclerView() {
        findViewById<SwipeRecyclerView>(R.id.secondary_tag_list).apply {
            layoutManager = LinearLayoutManager(this@SecondaryTagListActivity)
        }
        findViewById<SwipeRecyclerView>(R.id.secondary_tag_list).apply {
            setSwipeMenuCreator(this@SecondaryTagListActivity)
        }
        findViewById<SwipeRecyclerView>(R.id.secondary_tag_list).apply {
            setOnItemMenuClickListener(this@SecondaryTagListActivity)
        }
    }

    fun initTitle() {
        //加载分类
        val tagJson = intent.getStringExtra("tag")
        // Gson maps the JSON that the calling screen wrote with toJson back into a TagEntity.
        tag = Gson().fromJson(tagJson, TagEntity::class.java)
        findViewById<TextView>(R.id.secondary_tag_list_title).apply {
            text = this@SecondaryTagListActivity.tag.name
        }
    }

    fun loadTags() {
        showLoading()
        // Observes the query's LiveData for this activity's lifecycle; each success builds a fresh
        // adapter whose row click opens the editor for that entity.
        viewModel.querySecondaryTags(tag.id).observe(this, Observer {
            hideLoading()
            it.setSuccess { entities ->
                if (entities != null) {
                    adapter = SecondaryTagAdapter {
                        startEditActivity(it)
                    }
                    findViewById<SwipeRecyclerView>(R.id.secondary_tag_list).adapter = adapter
                    adapter.setData(entities)
                }

            }
            it.setError { error ->
                if (error.msg == null) {
                    showAlert(R.string.error_default_error_msg, AlertStyle.ERROR)
                } else {
                    showAlert(error.msg!!, AlertStyle.ERROR)
                }
            }
        })
    }

    /**
     * 自定义创建菜单
     */
    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        // Adds one delete item to the right-hand menu of every row, whatever the viewType, so menu
        // index 0 is always delete.
        val delItem = SwipeMenuItem(this)
        delItem.text = "删除"
        delItem.setTextColor(resources.getColor(R.color.white))
        delItem.setBackgroundColor(resources.getColor(R.color.color_danger))
        delItem.width = -1
        delItem.height = 198
        rightMenu?.addMenuItem(delItem)
    }

    override fun onItemClick(bridge: SwipeMenuBridge?, position: Int) {
        bridge?.closeMenu()

        // The bridge's position is used as the menu item index, while the position parameter
        // indexes the adapter's items; a null bridge throws.
        val menuPosition = bridge?.position ?: throw NullPointerException()
        val entity = (adapter.getItems()[position]) as SecondaryTagEntity
        if (menuPosition == 0) {
            deleteTag(entity)
        }
    }

    fun deleteTag(item: SecondaryTagEntity) {
        showLoading()
        // The row is removed only when the server returns the deleted entity, and the returned
        // object is what gets removed, not item.
        viewModel.deleteSecondaryTag(item.id).observe(this, Observer {
            hideLoading()
            it.setSuccess { entity ->
                if (entity == null) {
                    LogUtil.logMessage("未返回删除的二级分类", StatusLevel.ERROR)
                } else {
                    adapter.removeItem(entity)
                }
            }
            it.setError { error ->
                if (error.msg.isNullOrEmpty()) {
                    showAlert(R.string.error_default_error_msg, AlertStyle.ERROR)
                } else {
                    showAlert(error.msg!!, AlertStyle.ERROR)
                }
            }
        })
    }

    override fun onItemDismiss(holder: RecyclerView.ViewHolder?) {
    }

    override fun onItemMove(src: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        return false
    }
}
