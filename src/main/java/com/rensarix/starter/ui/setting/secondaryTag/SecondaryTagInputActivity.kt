/*
 * Adds or edits a secondary tag under a parent tag that arrives as a JSON extra. If a "sectag"
 * extra is present, the screen switches to CHANGE mode and pre-fills the name. Icons load from the
 * view model into a grouped five-column grid, and in edit mode the current icon is pre-selected.
 * On save, the name and icon are checked, and a new tag needs confirmation first. The view model
 * then inserts or updates the tag, and the result goes back as JSON under "sectag" with RESULT_OK.
 */
package com.rensarix.starter.ui.setting.secondaryTag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.ConfirmDialog
import unnamed.EditAction
import com.google.gson.Gson
import unnamed.IconGroupAdapter
import unnamed.InputValidator
import unnamed.Range
import unnamed.SecondaryTagViewModel
import unnamed.SpacingItemDecoration

class SecondaryTagInputActivity : BaseActivity(){
    /**
     * Assigned in readIntentExtras; its id becomes the parent id of a newly added secondary tag.
     */
    lateinit var tag: TagEntity
    /**
     * This is null in ADD mode and non-null in CHANGE mode. The !! uses in saveTag and showIcons
     * rely on that pairing.
     */
    var secondaryTag: SecondaryTagEntity? = null
    var mode = EditAction.ADD
    lateinit var adapter: IconGroupAdapter
    val viewModel: SecondaryTagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SecondaryTagViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_secondary_tag)
        bindClickListeners()
        // This must run before observeIcons, because showIcons reads mode and secondaryTag.
        // initIconList must also create the adapter before icon data can arrive.
        readIntentExtras()
        initIconList()
        observeIcons()
    }

    fun readIntentExtras() {
        val tagJson = intent.getStringExtra("tag")
        tag = Gson().fromJson(tagJson, TagEntity::class.java)
        tag.name?.let { showTitle(it) }
        val secTagJson = intent.getStringExtra("sectag")
        secondaryTag = secTagJson?.let { Gson().fromJson(it, SecondaryTagEntity::class.java) }
        // The mode is decided only by whether a "sectag" extra was passed.
        mode = if (secondaryTag == null) {
            EditAction.ADD
        } else {
            fillName(secondaryTag!!.name)
            EditAction.CHANGE
        }
    }

    fun bindClickListeners() {
        findViewById<AppCompatImageView>(R.id.secondary_tag_input_close)
            .setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.secondary_tag_input_save)
            .setOnClickListener { onSaveClicked() }
    }

    fun initIconList() {
        // The item-click callback does nothing. The chosen icon is read from the adapter on save
        // with getSelectedIconUrl.
        adapter = IconGroupAdapter(this) {}
        val layoutManager = GroupedGridLayoutManager(this, 5, adapter)
        findViewById<RecyclerView>(R.id.secondary_tag_input_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.secondary_tag_input_list).adapter = adapter
        findViewById<RecyclerView>(R.id.secondary_tag_input_list)
            .addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))
        (findViewById<RecyclerView>(R.id.secondary_tag_input_list).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    fun observeIcons() {
        viewModel
            .loadIcons2()
            .observe(this) {
                // A success that carries null data leaves the list untouched.
                it.setSuccess {
                    it?.let { showIcons(it) }
                }
                it.setError {
                    showAlert(R.string.sec_tag_icons_load_failed, AlertStyle.ERROR)
                }
            }
    }

    fun onSaveClicked() {
        // Grab the input and icon; bail out if missing.
        val input = findViewById<AppCompatEditText>(R.id.secondary_tag_input_textfield)
            .text
            ?.toString()
            ?.trim()
        // The text is trimmed, so a name of only spaces, such as "   ", becomes "" and is rejected
        // as empty.
        if (input.isNullOrEmpty()) {
            showAlert(R.string.sec_tag_name_empty, AlertStyle.INFO)
            return
        }
        val icon = adapter.getSelectedIconUrl()
        if (icon.isNullOrEmpty()) {
            showAlert(R.string.sec_tag_icon_none, AlertStyle.INFO)
            return
        }
        // Validate the name; a new tag is only saved after the user confirms.
        val warning = InputValidator().validateName(input)
        // A non-empty warning from validateName means the name is invalid. Only the fixed string
        // resource is shown, not the warning text.
        if (!warning.isNullOrEmpty()) {
            showAlert(R.string.sec_tag_name_invalid, AlertStyle.INFO)
            return
        } else {
            // In ADD mode, saving happens only inside the dialog's confirm callback. The return
            // stops an immediate save, so only CHANGE mode reaches the direct saveTag call below.
            if(mode == EditAction.ADD){
                ConfirmDialog(this).show(input, "确定添加吗,添加后绑定数据则无法删除,未绑定可侧滑进行删除") {
                    saveTag(input, icon)
                }
                return
            }
        }
        saveTag(input, icon)
    }

    fun saveTag(name: String, icon: String) {
        showLoading()
        // showLoading is called here, and it is hidden again only when an insert or update result
        // arrives.
        when (mode) {
            EditAction.ADD -> addTag(SecondaryTagEntity(0, name, tag.id, 0, icon, ""))
            EditAction.CHANGE -> {
                updateTag(
                    secondaryTag!!.apply {
                        this.name = name
                        this.icon = icon
                    }
                )
            }
            else -> {}
        }
    }

    fun addTag(tagEntity: SecondaryTagEntity) {
        viewModel
            .insertSecTag2(tagEntity)
            .observe(this) {
                // Loading is hidden on every emission, before success or error is checked.
                hideLoading()
                it.setSuccess {
                    it?.let { finishWithResult(it) }
                    // A success with null data is treated as a failed save.
                    it ?: showAlert(R.string.sec_tag_save_failed, AlertStyle.ERROR)
                }
                it.setError {
                    showError(it)
                }
            }
    }

    fun updateTag(tagEntity: SecondaryTagEntity) {
        viewModel
            .updateSecTag2(tagEntity)
            .observe(this) {
                hideLoading()
                it.setSuccess {
                    val i = it
                    if (i != null) finishWithResult(i)
                    // As with adding, a success without data counts as a failed update.
                    i ?: showAlert(R.string.sec_tag_update_failed, AlertStyle.ERROR)
                }
                it.setError {
                    showError(it)
                }
            }
    }

    fun showError(it: ErrorResult) {
        // A message from the error result takes priority. Without one, a fallback string is chosen
        // that matches the current mode.
        val msg = it.msg
        if (msg != null) {
            showAlert(msg, AlertStyle.ERROR)
        } else {
            showAlert(if (mode == EditAction.ADD) R.string.sec_tag_save_failed else R.string.sec_tag_update_failed, AlertStyle.ERROR)
        }
    }

    fun finishWithResult(newTag: SecondaryTagEntity) {
        val i = Intent()
        // The result uses the same "sectag" key that this screen reads on input.
        i.putExtra("sectag", newTag.toJson())
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    fun showIcons(sections: ArrayList<SectionIcon>) {
        // On edit, pre-select the existing icon.
        val selected: Range? =
            if (mode == EditAction.CHANGE) {
                var found: Range? = null
                // The break exits only the inner loop, so the search goes on through later
                // sections. If the icon appears at (0,2) and again at (3,1), the result is
                // Range(3,1).
                for ((sIndex, sec) in sections.withIndex()) {
                    for ((iIndex, icon) in sec.icons.withIndex()) {
                        if (icon.icon == secondaryTag!!.icon) {
                            found = Range(sIndex, iIndex)
                            break
                        }
                    }
                }
                // This stays null when no icon matches, and null is also passed in ADD mode.
                found
            } else {
                null
            }
        adapter.updateSections(sections, selected)
    }

    fun showTitle(title: String) {
        findViewById<AppCompatTextView>(R.id.secondary_tag_input_title).text = title
    }

    fun fillName(name: String) {
        findViewById<AppCompatEditText>(R.id.secondary_tag_input_textfield).setText(name)
    }
}
