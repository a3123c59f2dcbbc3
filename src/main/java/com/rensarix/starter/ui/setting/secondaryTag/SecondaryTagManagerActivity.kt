/*
 * Shows every tag in a list and opens SecondaryTagListActivity for the tapped one, passing it as
 * JSON under "tag". onCreate wires the close button, the list layout and the tab listener before
 * loading. The adapter therefore does not exist until the first successful load, and tab changes
 * made before then are ignored. The selected tab is forwarded to the adapter as a boolean. Load
 * errors go to a handler that does nothing, so a failed load leaves the list empty with no alert.
 */
package com.rensarix.starter.ui.setting.secondaryTag

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout.TabSelectedListener
import unnamed.TagAdapter
import unnamed.TagViewModel

class SecondaryTagManagerActivity : BaseActivity(), TabSelectedListener {

    lateinit var adapter: TagAdapter
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TagViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_secondary_tag_manager_activity)

        initListeners()
        initRecyclerView()
        initTabs()
        loadTags()
    }

    fun initListeners() {
        findViewById<AppCompatImageView>(R.id.secondary_tag_manager_close).setOnClickListener {
            finish()
        }
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.secondary_tag_manager_list).apply {
            layoutManager = LinearLayoutManager(this@SecondaryTagManagerActivity)
        }
    }

    fun initTabs() {
        findViewById<MiniTabLayout>(R.id.secondary_tag_manager_tab).selectedListener = this
    }

    fun loadTags() {
        showLoading()
        viewModel.loadAllTags2().observe(this, Observer {
            hideLoading()
            it.setSuccess { entities ->
                if (entities != null) {
                    // The row click receives the tapped tag and serializes it with toJson, which
                    // SecondaryTagListActivity parses back in initTitle.
                    adapter = TagAdapter {
                        val intent = Intent(this, SecondaryTagListActivity::class.java)
                        intent.putExtra("tag", it.toJson())
                        startActivity(intent)
                    }
                    findViewById<RecyclerView>(R.id.secondary_tag_manager_list).adapter = adapter
                    adapter.setData(entities)
                }
            }
            it.setError(SecondaryTagManagerEmptyErrorHandler)
        })
    }

    override fun onTabSelected(type: Int) {
        // The adapter only exists once the tag list has loaded
        if (::adapter.isInitialized) {
            // Only tab type 1 turns the selection on; any other type turns it off.
            adapter.setTabSelected(type == 1)
        }
    }

}
