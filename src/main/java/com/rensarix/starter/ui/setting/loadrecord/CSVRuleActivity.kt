/*
 * Lists CSV rules fetched through CSVViewModel in a RuleListAdapter and opens CSVRuleInputActivity
 * to add or edit one. Tapping a row and pressing the add button both go through openRuleInput with
 * request code 4010, and an existing rule travels as JSON in the "rule" extra. When the input
 * screen returns a rule, result codes 4010 and 4011 reload the whole list. Result code 4012
 * removes that rule from the adapter without a reload.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.CSVViewModel
import com.google.gson.Gson
import unnamed.LogUtil
import unnamed.RuleListAdapter
import unnamed.StatusLevel

class CSVRuleActivity : BaseActivity() {

    val viewModel: CSVViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(
            CSVViewModel::class.java
        )
    }

    /**
     * Assigned in setupList, which onCreate calls before loadRules; loadRules and onActivityResult
     * both use it, so that order must hold.
     */
    lateinit var adapter: RuleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_csv_rule)
        setupButtons()
        setupList()
        loadRules()
    }

    fun setupList() {
        // A row tap passes the tapped rule, so the input screen receives it in the "rule" extra.
        adapter = RuleListAdapter {
            openRuleInput(it)
        }
        findViewById<RecyclerView>(R.id.csv_rule_list).apply {
            layoutManager = LinearLayoutManager(this@CSVRuleActivity)
        }
        findViewById<RecyclerView>(R.id.csv_rule_list).apply {
            adapter = this@CSVRuleActivity.adapter
        }
    }

    fun setupButtons() {
        findViewById<AppCompatImageView>(R.id.csv_rule_close).apply {
            setOnClickListener {
                finish()
            }
        }
        findViewById<AppCompatImageView>(R.id.csv_rule_issue).apply {
            setOnClickListener {
                val intent = Intent(this@CSVRuleActivity, TutorialActivity::class.java)
                intent.putExtra("style", "custom_csv_rule")
                startActivity(intent)
            }
        }
        findViewById<AppCompatImageView>(R.id.csv_rule_add).apply {
            setOnClickListener {
                openRuleInput()
            }
        }
    }

    /**
     * Called from onCreate and again after results 4010 and 4011; each call observes the LiveData
     * returned by csvRules. A successful but null result is only logged, and the current list
     * stays as it is.
     */
    fun loadRules() {
        viewModel.csvRules().observe(this) { result ->
            result.setSuccess {
                if (it != null) {
                    adapter.setItems(it)
                } else {
                    LogUtil.logMessage("查询csvrules失败", StatusLevel.ERROR)
                }
            }
            result.setError {
                if (it.msg != null) {
                    showAlert(it.msg!!, AlertStyle.ERROR)
                } else {
                    showAlert(R.string.load_record_list_failed, AlertStyle.ERROR)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. A result with no data or no "rule" extra gives a null
        // item, so none of the branches below runs.
        val backJson = data?.getStringExtra("rule")
        val item = if (data == null || backJson == null) null else Gson().fromJson(
            backJson,
            ResponseCSVRule::class.java
        )
        if (resultCode == 4010 && item != null) {
            loadRules()
        } else if (resultCode == 4011 && item != null) {
            loadRules()
        } else if (resultCode == 4012 && item != null) {
            adapter.removeItem(item)
        }
    }

    /**
     * With no rule, no extra is sent, so the input screen starts without a rule.
     */
    fun openRuleInput(rule: ResponseCSVRule? = null) {
        val intent = Intent(this, CSVRuleInputActivity::class.java)
        if (rule != null) {
            intent.putExtra("rule", rule.toJson())
        }
        startActivityForResult(intent, 4010)
    }

}
