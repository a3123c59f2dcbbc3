/*
 * Screen for creating, editing or deleting one CSV rule, which pairs a description with a tag.
 * onCreate reads an optional JSON rule from the "rule" extra: with it the screen edits that rule,
 * without it it builds a blank rule. Tags load asynchronously through TagViewModel and are split
 * into expense and income lists that feed a two-level picker. The description field and the picker
 * write straight into the shared item, and save or delete sends that item through CSVViewModel. On
 * success the screen returns the server's rule as JSON with a result code that depends on the
 * action.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.RequestCSVRuleDelete
import com.rensarix.base_source.net.request.RequestCSVRuleInsert
import com.rensarix.base_source.net.request.RequestCSVRuleUpdate
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.CSVViewModel
import unnamed.TagViewModel
import unnamed.KeyboardUtils
import androidx.lifecycle.Observer
import unnamed.bindDangerClick
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.bigkoo.pickerview.view.OptionsPickerView

class CSVRuleInputActivity : BaseActivity() {


    /**
     * True only when a rule arrived in the intent; it chooses update or insert on save and turns
     * on the id check in validateInput.
     */
    private var editing = false
    /**
     * Always assigned in readIntentRule, so anything that reads it must run after that call.
     */
    lateinit var item: ResponseCSVRule
    /**
     * Built on the first showTagPicker call and reused, so its first selection and data are fixed
     * from then on.
     */
    private var pickerView: OptionsPickerView<Any>? = null
    var incomeTags: List<TagEntity> = ArrayList()
    var expenseTags: List<TagEntity> = ArrayList()
    /**
     * First-level picker labels; index 0 is the expense label and index 1 the income label,
     * matching the branch in the select listener.
     */
    private val typeLabels: ArrayList<String> = ArrayList()
    /**
     * Second-level labels, one list per entry of typeLabels in the same order, so tagLabels[i][j]
     * names the tag at index j of the matching tag list.
     */
    private val tagLabels: ArrayList<ArrayList<String>> = ArrayList()


    private val tagViewModel: TagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TagViewModel::class.java)
    }

    private val csvViewModel: CSVViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CSVViewModel::class.java)
    }

    /**
     * Appends rather than replaces, so it relies on being called once per loaded tag set;
     * observeTags calls it after each successful load.
     */
    fun loadPickerData() {
        typeLabels.add("支出")
        typeLabels.add("收入")
        tagLabels.add(
            java.util.ArrayList<String>(
                expenseTags.map { it.name },
            ),
        )
        tagLabels.add(java.util.ArrayList<String>(incomeTags.map { it.name }))
    }

    fun readIntentRule() {
        val ruleStr = intent.getStringExtra("rule")
        // Any missing extra gives null here, which leads to the new-rule branch.
        val rule2 = if (ruleStr != null) Gson().fromJson(ruleStr, ResponseCSVRule::class.java) else null
        if (rule2 != null) {
            editing = true
            item = rule2
            val cbDelete = findViewById<AppCompatImageView>(R.id.csv_rule_input_delete)
            cbDelete.visibility = View.VISIBLE
        } else {
            editing = false
            // A blank rule with id 0 and tagID 0, which validateInput rejects until a tag is
            // picked.
            item = ResponseCSVRule(0, 0, 0, "", false, TagEntity(0, "", 0, "", false, 0, null))
        }
    }

    fun bindClickListeners() {
        val cbClose = findViewById<AppCompatImageView>(R.id.csv_rule_input_close)
        cbClose.setOnClickListener { finish() }

        val cbDelete = findViewById<AppCompatImageView>(R.id.csv_rule_input_delete)
        cbDelete.setOnClickListener { deleteRule() }
        // A confirmed danger dialog calls deleteRule only when the callback receives true.
        cbDelete.bindDangerClick("提示", "是否删除该记录？") {
            if (it) deleteRule()
        }
    }

    fun initViews() {
        // Fills the fields from the loaded rule. This runs before the TextWatcher is attached, so
        // setText does not call the watcher, and item.desc already holds this value.
        if (editing) {
            val quEtDesc = findViewById<AppCompatEditText>(R.id.csv_rule_input_desc)
            quEtDesc.setText(item.desc)
            val cbTag = findViewById<AppCompatTextView>(R.id.csv_rule_input_tag_button)
            cbTag.text = item.tag.name
        }

        val cbTag = findViewById<AppCompatTextView>(R.id.csv_rule_input_tag_button)
        cbTag.setOnClickListener { showTagPicker() }

        val quEtDesc = findViewById<AppCompatEditText>(R.id.csv_rule_input_desc)
        quEtDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Keeps item.desc in step with every edit, so save reads the model and never reads
                // the view.
                item.desc = s.toString()
            }
        })

        findViewById<AppCompatButton>(R.id.csv_rule_input_save).setOnClickListener {
            onSaveClick()
        }
    }

    fun insertRule() {
        if (!validateInput()) return
        showLoading()
        val request = RequestCSVRuleInsert(
            tagID = item.tagID,
            desc = item.desc,
            isIncoming = item.isIncoming,
        )
        // The observer runs when the LiveData emits. Success closes the screen with the new rule,
        // and error hides the loader and shows a message.
        csvViewModel.insertCSVRule(request).observe(this, Observer { result ->
            result.setSuccess { rule -> finishWithResult(rule) }
            result.setError { error -> showError(error) }
        })
    }

    fun observeTags() {
        tagViewModel.loadTags().observe(this, Observer { result ->
            result.setSuccess { tags ->
                if (tags == null) return@setSuccess
                // Splits the tags by isIncoming. This split must match the picker branches, which
                // read expenseTags for option 0 and incomeTags for option 1.
                incomeTags = tags.filter { it.isIncoming }
                expenseTags = tags.filter { !it.isIncoming }
                loadPickerData()
            }

            result.setError {
                // A failed load leaves both tag lists empty, so the picker later shows an alert
                // and does not open.
                showAlert(R.string.api_unknow_error, AlertStyle.INFO)
            }
        })
    }

    fun onSaveClick() {
        if (editing) {
            updateRule()
        } else {
            insertRule()
        }
    }

    fun showTagPicker() {
        KeyboardUtils.hideKeyboard(this)
        val types = typeLabels
        val labels = tagLabels
        if (pickerView == null) {
            // Preselects the rule's current tag when editing. For example, an income rule whose
            // tagID is the third income tag gives (1, 2).
            var initialItem = 0
            var optionItem = 0
            if (editing) {
                if (item.isIncoming) {
                    initialItem = 1
                    optionItem = incomeTags.indexOfFirst { it.id == item.tagID }
                } else {
                    initialItem = 0
                    optionItem = expenseTags.indexOfFirst { it.id == item.tagID }
                }
            }
            // indexOfFirst returns -1 when the tag is not in the list, so this falls back to the
            // first entry.
            optionItem = optionItem.coerceAtLeast(0)
            // Empty until observeTags has delivered tags. Returning here leaves pickerView null,
            // so a later tap tries again.
            if (labels.isEmpty()) {
                showAlert(R.string.api_unknow_error, AlertStyle.INFO)
                return
            }
            val builder = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, options2, _, _ ->
                    val tag = if (options1 == 0) {
                        // options2 indexes the tag list chosen by options1, which relies on the
                        // label lists being built from these same lists.
                        expenseTags[options2]
                    } else {
                        incomeTags[options2]
                    }
                    onTagSelected(tag)
                }
            )
            builder.setSubmitColor(resources.getColor(R.color.pure_black))
                .setCancelColor(resources.getColor(R.color.pure_black))
                .setBgColor(resources.getColor(R.color.pure_white))
                .setTitleBgColor(resources.getColor(R.color.pure_white))
                .setTextColorOut(resources.getColor(R.color.pure_black))
                .setTextColorCenter(resources.getColor(R.color.pure_black))
                .setDividerColor(resources.getColor(R.color.pure_gray))
                .setItemVisibleCount(8)
            val built = builder.build<Any>()
            built.setSelectOptions(initialItem, optionItem)
            built.setPicker(types, labels)
            pickerView = built
        }
        // Not null here, because it was either reused or has just been built above.
        pickerView!!.show()
    }

    fun updateRule() {
        if (!validateInput()) return
        showLoading()
        val request = RequestCSVRuleUpdate(
            id = item.id,
            tagID = item.tagID,
            desc = item.desc,
            isIncoming = item.isIncoming,
        )
        csvViewModel.updateCSVRule(request).observe(this, Observer { result ->
            result.setSuccess { rule -> finishWithResult(rule) }
            result.setError { error -> showError(error) }
        })
    }

    fun validateInput(): Boolean {
        // These checks run in order and stop at the first failure, so at most one alert is shown
        // for each save.
        if (item.desc.isNullOrEmpty()) {
            showAlert("请输入字段", AlertStyle.INFO)
            return false
        }
        if (item.tagID == 0) {
            showAlert("请选择分类", AlertStyle.INFO)
            return false
        }
        if (editing) {
            // An edited rule must keep its server id, because the update request is addressed by
            // it.
            if (item.id == 0) {
                showAlert("更新发生错误", AlertStyle.INFO)
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        // Order matters: the views must exist before the find calls, and readIntentRule must run
        // before initViews reads editing and item.
        setContentView(R.layout.activity_csv_rule_input)
        bindClickListeners()
        readIntentRule()
        initViews()
        observeTags()
    }

    fun deleteRule() {
        // A blank rule has id 0 and has nothing on the server to delete.
        if (item.id == 0) {
            showAlert("删除发生错误", AlertStyle.ERROR)
            return
        }
        val request = RequestCSVRuleDelete(item.id)
        showLoading()
        csvViewModel.deleteCSVRule(request).observe(this, Observer { result ->
            result.setSuccess { rule ->
                finishWithDeleted(rule)
            }
            result.setError { error -> showError(error) }
        })
    }


    /**
     * Hides the loader shown before each request, then uses the server message or a generic string
     * when it is empty.
     */
    fun showError(it: ErrorResult) {
        hideLoading()
        if (it.msg.isNullOrEmpty()) {
            showAlert(R.string.request_data_error, AlertStyle.ERROR)
        } else {
            showAlert(it.msg!!, AlertStyle.ERROR)
        }
    }

    /**
     * The result code separates update (4011) from insert (4010). A null rule hides the loader but
     * keeps the screen open.
     */
    fun finishWithResult(rule: ResponseCSVRule?) {
        hideLoading()
        if (rule != null) {
            val inten = Intent()
            inten.putExtra("rule", rule.toJson())
            if (editing) {
                setResult(4011, inten)
            } else {
                setResult(4010, inten)
            }
            finish()
        }
    }

    fun finishWithDeleted(rule: ResponseCSVRule?) {
        hideLoading()
        if (rule != null) {
            val inten = Intent()
            inten.putExtra("rule", rule.toJson())
            // Delete returns its own code, 4012, with the removed rule as JSON.
            setResult(4012, inten)
            finish()
        }
    }

    fun onTagSelected(tag: TagEntity) {
        // The tag's isIncoming also sets the rule's direction, so picking an income tag turns the
        // rule into an income rule.
        item.tag = tag
        item.tagID = tag.id
        item.isIncoming = tag.isIncoming
        val cbTag = findViewById<AppCompatTextView>(R.id.csv_rule_input_tag_button)
        cbTag.text = tag.name
    }
}
