/*
 * Hosts the record list. The launching intent must carry a ServiceData as JSON under "tagItem"; it
 * is parsed to set the title and then handed to CommonRecordListFragment. onCreate must build the
 * content before it wires the close button, because that button exists only in the inflated
 * layout.
 */
package com.rensarix.starter.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.rensarix.base_source.net.response.entity.ServiceData
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

/**
 * 记录列表。
 */
class CommonRecordListActivity: BaseActivity() {

    private lateinit var serviceData: ServiceData

    private fun setupContent(savedInstanceState: Bundle?){
        setContentView(R.layout.activity_common_record_list)

        val serviceJson: String = intent.getStringExtra("tagItem")
        serviceData = Gson().fromJson(serviceJson, ServiceData::class.java)
        findViewById<AppCompatTextView>(R.id.common_list_title).text = serviceData.title

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            val fragment = CommonRecordListFragment.newInstance(serviceData)
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, fragment)
                commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent(savedInstanceState)

        findViewById<AppCompatImageView>(R.id.common_list_close).setOnClickListener {
            finish()
        }
    }
}
