/*
 * Loads the tutorial sections through TutorialViewModel and shows them as a grouped list, with one
 * header per section and one row per tutorial. onCreate builds the adapter with a click callback,
 * wires it to the RecyclerView and starts loadTutorials. That call observes the server result and
 * moves the state layout from loading to content or error. A tapped row goes from the adapter's
 * onChildClick to openTutorial, which starts TutorialActivity with the tutorial's page name.
 */
package com.rensarix.starter.ui.setting.tutorials

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.TutorialItem
import com.rensarix.base_source.db.beans.TutorialSection
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.setting.loadrecord.TutorialActivity
import com.rensarix.starter.widgets.views.StateLayout
import unnamed.TutorialViewModel
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

/**
 * The tutorial list: the server's tutorial sections, each tutorial opening in TutorialActivity.
 */
class TutorialsActivity : BaseActivity() {

    /**
     * Built on first use, on the main thread only; the provider gives back the same view model
     * after a configuration change.
     */
    val viewModel: TutorialViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TutorialViewModel::class.java)
    }

    lateinit var adapter: TutorialsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is already in place while the base class's onCreate
        // runs.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorials)
        findViewById<AppCompatImageView>(R.id.tutorials_close).setOnClickListener {
            finish()
        }
        // Must exist before loadTutorials runs, since the success callback calls
        // adapter.updateSections.
        adapter = TutorialsAdapter(this) { openTutorial(it) }
        findViewById<RecyclerView>(R.id.tutorials_list).apply {
            layoutManager = LinearLayoutManager(this@TutorialsActivity)
            // Inside apply, a bare adapter would be the RecyclerView's own property, so the
            // activity's field is qualified.
            adapter = this@TutorialsActivity.adapter
        }
        loadTutorials()
    }

    fun loadTutorials() {
        findViewById<StateLayout>(R.id.layout_state).showLoading()
        // Each call observes a new LiveData. An error shows the server's message, or
        // request_data_error when that message is null.
        viewModel.getTutorials().observe(this) { result ->
            result.setSuccess {
                // A null list becomes empty, which leaves the list with no sections.
                adapter.updateSections(it ?: ArrayList())
                findViewById<StateLayout>(R.id.layout_state).showContent()
            }
            result.setError {
                showAlert(it.msg ?: getString(R.string.request_data_error), AlertStyle.ERROR)
                findViewById<StateLayout>(R.id.layout_state).showError()
            }
        }
    }

    /**
     * TutorialActivity shows https://static.example/tutorial/<style>.html, so the style is the
     * tutorial page's name.
     */
    fun openTutorial(item: TutorialItem) {
        val intent = Intent(this, TutorialActivity::class.java)
        // Keeps what follows the last slash, minus a trailing .html: "a/b/intro.html" gives
        // "intro". A url with no slash is kept whole, and one without .html keeps its ending.
        intent.putExtra("style", item.url.substringAfterLast('/').removeSuffix(".html"))
        startActivity(intent)
    }

    class TutorialsAdapter(context: Context, private val onTutorialClick: (TutorialItem) -> Unit) :
        GroupedRecyclerViewAdapter(context), GroupedRecyclerViewAdapter.OnChildClickListener {

        /**
         * Replaced wholesale by updateSections; every position callback indexes this list.
         */
        private var data: ArrayList<TutorialSection> = ArrayList()

        init {
            setOnChildClickListener(this)
        }

        fun updateSections(sections: ArrayList<TutorialSection>) {
            data = sections
            // Refreshes the whole list, since no finer change is known.
            notifyDataChanged()
        }

        override fun getGroupCount(): Int = data.size

        override fun getChildCount(groupPosition: Int): Int = data[groupPosition].tutorials.size

        override fun isGroupSelectable(groupPosition: Int): Boolean = true

        override fun isChildSelectable(groupPosition: Int): Boolean = false

        override fun getGroupLayout(viewType: Int): Int = R.layout.item_icon_group_header

        override fun getFooterLayout(viewType: Int): Int = 0

        override fun getChildLayout(viewType: Int): Int = R.layout.item_tutorial

        override fun onBindGroupViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
            holder?.setText(R.id.groupTitle, data[groupPosition].name)
        }

        override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {}

        override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
            holder?.setText(R.id.tutorial_name, data[groupPosition].tutorials[childPosition].name)
        }

        override fun onChildClick(parent: GroupedRecyclerViewAdapter?, holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
            // The positions are resolved against the current data at tap time.
            onTutorialClick(data[groupPosition].tutorials[childPosition])
        }
    }
}
