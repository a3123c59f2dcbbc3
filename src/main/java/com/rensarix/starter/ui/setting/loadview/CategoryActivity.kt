/*
 * Shows the categories in a vertical RecyclerView and opens CategoryInputActivity for a result,
 * both to add a category and to edit one. onActivityResult reloads the list and shows a success
 * alert. loadCategories is the only place that queries the view model and sets the adapter, and
 * each row click reopens the input screen with that row's item.
 */
package com.rensarix.starter.ui.setting.loadview

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.CategoryViewModel
import unnamed.CategoryAdapter
import unnamed.LogUtil
import unnamed.StatusLevel

class CategoryActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {
    // 定义viewModel
    val viewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }

    /**
     * 如果是添加，则添加后直接刷新列表
     * 如果是删除，也直接刷新列表
     * 如果是修改，直接刷新列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 打开添加页面，添加分类
        if (requestCode == 1001 && resultCode == 1001) {
            loadCategories()
            // 成功添加了
            showAlert(R.string.alert_category_spend_success, AlertStyle.SECCUESS)
        } else if (requestCode == 1003) { // 打开修改、删除页面，修改分类
            // 删除了
            if (resultCode == 1002) {
                // Under request 1003, result 1002 means the category was deleted and 1003 means it
                // was updated; any other code is ignored.
                showAlert(R.string.alert_delete_category_success, AlertStyle.SECCUESS)
                loadCategories()
            } else if (resultCode == 1003) { // 修改了
                loadCategories()
                showAlert(R.string.alert_category_to_update, AlertStyle.SECCUESS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while BaseActivity.onCreate
        // runs.
        isDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caregory_layout)
        findViewById<AppCompatImageView>(R.id.load_close).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.load_add).setOnClickListener {
            startAddCategory()
        }

        val list = findViewById<RecyclerView>(R.id.load_recycle)
        list.layoutManager = LinearLayoutManager(list.context)

        loadCategories()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.let {
            if (it.itemId == R.id.menu_add) {
                startAddCategory()
            }
        }
        // Returns false even when the add item matched, so the click is not reported as consumed.
        return false
    }

    // 启动添加分类页面
    fun startAddCategory() {
        startActivityForResult(
            Intent(this, CategoryInputActivity::class.java),
            1001
        )
    }

    fun loadCategories() {
        // Each call starts a new query observed for this activity's lifecycle; a non-null success
        // list replaces the whole adapter.
        viewModel.queryCategories().observe(this) {
            it.setSuccess { list ->
                list?.let {
                    findViewById<RecyclerView>(R.id.load_recycle).adapter = CategoryAdapter(list) {
                        val intent = Intent(this, CategoryInputActivity::class.java)
                        // The clicked category travels as JSON under "item", and request 1003
                        // sends the result to the delete/update branch.
                        intent.putExtra("item", it.toJson())
                        startActivityForResult(intent, 1003)
                    }
                }
            }
            // A failed query is only logged, with an empty string for a null message; the current
            // adapter stays.
            it.setError { error ->
                LogUtil.logMessage(error.msg ?: "", StatusLevel.ERROR)
            }
        }
    }
}
