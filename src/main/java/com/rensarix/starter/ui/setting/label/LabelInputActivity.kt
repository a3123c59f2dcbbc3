/*
 * Creates a new income or expense tag from a chosen type, a typed name and a selected icon, and
 * returns it to the caller as JSON. onCreate builds the views, starts loading the icon sections
 * into the grouped grid, and opens the type picker at once. The picker stores its choice in
 * income, which saveLabel requires before it checks the name, the icon and the validator. After
 * confirmation in a dialog, createTag saves through TagViewModel and finishes with the saved
 * entity, or shows the server message or a fallback alert.
 */
package com.rensarix.starter.ui.setting.label

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.SectionIconViewModel as IconViewModel
import unnamed.RecordViewModel
import unnamed.TagViewModel
import kotlinx.android.synthetic.main.activity_label_input.*
import unnamed.ConfirmDialog
import unnamed.IconGroupAdapter
import unnamed.InputValidator
import unnamed.KeyboardUtils
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import unnamed.SpacingItemDecoration

class LabelInputActivity : BaseActivity() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(RecordViewModel::class.java)
    }

    private val iconViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(IconViewModel::class.java)
    }

    private val tagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TagViewModel::class.java)
    }

    // true:收入 false:支出 null:未选择
    var income: Boolean? = null

    lateinit var adapter: IconGroupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_input)
        initViews()
        observeIcons()

        showTypePicker()
    }

    private fun showTypePicker() {
        // Picker index maps to the type: index 0 is expense and index 1 is income, so selecting
        // index 1 sets income to true.
        val list = listOf("支出", "收入")

        val pvOptions =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                income = options1 == 1
                setButtonText(list[options1])
            })
                .setSubmitColor(resources.getColor(R.color.colorPrimary))
                .setCancelColor(resources.getColor(R.color.colorPrimary))
                .setBgColor(resources.getColor(R.color.white))
                .setTitleBgColor(resources.getColor(R.color.white))
                .setTextColorOut(resources.getColor(R.color.colorPrimary))
                .setTextColorCenter(resources.getColor(R.color.colorPrimary))
                .setDividerColor(resources.getColor(R.color.black10000))
                .setItemVisibleCount(8)
                .build<String>()

        //两个选项
        pvOptions.setPicker(list, null, null)
        // Index 0 is only preselected in the wheel, and income stays null until the user confirms
        // a choice.
        pvOptions.setSelectOptions(0)
        pvOptions.show()
    }

    fun setButtonText(name: String) {
        label_input_button.text = name
    }

    fun initViews() {
        label_input_close.setOnClickListener {
            finish()
        }

        label_input_save.setOnClickListener {
            saveLabel()
        }

        label_input_button.setOnClickListener {
            // The keyboard is hidden first so that it does not cover the picker when the user
            // reopens it.
            KeyboardUtils.hideSoftInput(this)
            showTypePicker()
        }

        // The item click callback is empty, and selection is read later through
        // getSelectedIconUrl.
        adapter = IconGroupAdapter(this) {
        }
        // Five icons per row, with the adapter passed in so that group headers can span the row.
        val layoutManager = GroupedGridLayoutManager(this, 5, adapter)
        label_input_list.layoutManager = layoutManager
        label_input_list.adapter = adapter
        //设置间距
        label_input_list.addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))

        // 关闭默认的动画效果
        val animator = label_input_list.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    fun observeIcons() {
        iconViewModel.loadSectionIcons().observe(this, Observer { result ->

            result.setSuccess {
                // A null success payload is ignored, which leaves the grid empty.
                it?.let {
                    setIcons(it)
                }
            }
            result.setError {
                showAlert(R.string.tag_token_expired, AlertStyle.ERROR)
            }
        })
    }

    /**
     * 设置icon列表
     */
    fun setIcons(it: ArrayList<SectionIcon>) {
        adapter.updateSections(it)
    }

    fun showError(it: ErrorResult) {
        // The server message is preferred, and the generic save error is used only when msg is
        // null.
        it.msg?.let {
            showAlert(it, AlertStyle.ERROR)
        } ?: kotlin.run {
            showAlert(R.string.tag_save_error, AlertStyle.ERROR)
        }
    }

    fun finishWithTag(tagEntity: TagEntity) {
        // 返回值
        val intent = Intent()
        // The caller reads the new tag under the "tag" key as a JSON string.
        intent.putExtra("tag", tagEntity.toJson())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 保存标签
     */
    fun saveLabel() {
        // income is null until the picker has been confirmed at least once.
        if (income == null) {
            showAlert(R.string.label_input_type_empty, AlertStyle.INFO)
            return
        }
        // The name is trimmed, so input made only of whitespace becomes empty and is rejected
        // below.
        val text = label_icon_textfield.text?.toString()?.trim()
        val validateText = if (text.isNullOrEmpty()) {
            showAlert(R.string.label_input_name_empty, AlertStyle.INFO)
            return
        } else text
        val url = adapter.getSelectedIconUrl()
        if (url.isNullOrEmpty()) {
            showAlert(R.string.label_input_icon_empty, AlertStyle.INFO)
            return
        }
        /**
         * 校验输入有效性,添加分类
         */
        if (InputValidator().validateName(validateText).isNullOrEmpty()) {
            // The title prefixes the type, so income with "Salary" gives "收入 - Salary".
            val mTitle = if (income!!) "收入 - $text" else "支出 - $text"
            ConfirmDialog(this).show(mTitle, "添加后不可删除,确定添加吗") {
                createTag(income!!, validateText, url)
            }
        } else {
            showAlert(R.string.label_input_paste_content, AlertStyle.INFO)
        }
    }

    fun createTag(income: Boolean, name: String, icon: String) {
        showLoading()
        // The first field is passed as 0, and the stored entity comes back from saveTag.
        val tagEntity = TagEntity(0, name, 0, icon, income, 0)
        tagViewModel.saveTag(tagEntity).observe(this, Observer { result ->
            hideLoading()
            result.setSuccess {
                // Only a non-null saved entity finishes the screen, and a null payload leaves it
                // open with loading already hidden.
                it?.let {
                    finishWithTag(it)
                }
            }
            result.setError {
                showError(it)
            }
        })
    }
}
