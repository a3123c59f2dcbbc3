/*
 * Lets the user add a member, or edit one passed in as JSON, by choosing a name, an icon from a
 * grouped five-column grid and an on/off switch, then hands the saved entity back to the caller.
 * onCreate wires the close, save and switch views, reads the intent to pick ADD or CHANGE mode,
 * builds the list adapter and only then requests icon sections, because showIcons reads mode,
 * member and adapter to preselect the current avatar. Saving flows from validateAndSave through
 * submitMember to addMember or updateMember. Each view-model request is observed with this
 * activity as lifecycle owner, hides the loading indicator and either returns the entity with
 * RESULT_OK or shows an alert.
 */
package com.rensarix.starter.ui.setting.member

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.google.gson.Gson
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

import unnamed.EditAction
import unnamed.IconGroupAdapter
import unnamed.InputValidator
import unnamed.MemberViewModel
import unnamed.Range
import unnamed.SpacingItemDecoration
import unnamed.closeIME

class MemberInputActivity : BaseActivity() {
    lateinit var adapter: IconGroupAdapter
    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity; the
     * unsynchronized lazy mode fits because every access here comes from lifecycle callbacks and
     * view listeners.
     */
    val viewModel: MemberViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[MemberViewModel::class.java]
    }
    /**
     * Stays ADD unless loadIntentMember parses a member; CHANGE therefore implies member is
     * non-null, which submitMember and showIcons rely on with !!.
     */
    var mode = EditAction.ADD
    var member: MemberEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 调用父类方法
        setContentView(R.layout.activity_input_layout) // 设置布局

        bindListeners()

        // Must run before fetchIcons so showIcons sees the final mode and member when choosing
        // which icon to preselect.
        loadIntentMember()

        // Creates the lateinit adapter that showIcons and validateAndSave read, so it has to exist
        // before icons arrive or save is tapped.
        setupList()

        fetchIcons()
    }

    fun loadIntentMember() {
        val intent = intent
        // The member extra holds JSON; when absent a new member is added, otherwise the parsed
        // copy is edited and its name and switch state are prefilled.
        val json = intent.getStringExtra("member")
        val member = if (json != null) Gson().fromJson(json, MemberEntity::class.java) else null
        if (member != null) {
            mode = EditAction.CHANGE
            this.member = member
            setNameText(member.name)
            setSwitchSelected(member.isSelected)
        } else {
            mode = EditAction.ADD
        }
    }

    fun bindListeners() {
        findViewById<AppCompatImageView>(R.id.input_close).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.input_save).setOnClickListener {  validateAndSave() }

        findViewById<AppCompatImageView>(R.id.input_switch).setOnClickListener(SwitchClickListener)
    }


    fun setupList() {
        adapter = IconGroupAdapter(
            this,
            IconSelectListener
        )

        // 设置平铺模式
        adapter.setFlatMode(true)

        // 设置列数为5列
        val layoutManager = GroupedGridLayoutManager(this, 5, adapter)
        findViewById<RecyclerView>(R.id.input_list).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.input_list).adapter = adapter
        // 添加间距装饰
        findViewById<RecyclerView>(R.id.input_list).addItemDecoration(SpacingItemDecoration(10, 10, 10, 10))
        (findViewById<RecyclerView>(R.id.input_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // 数据提供者：根据逻辑提供展示的图标组
    fun fetchIcons() {
        this.showLoading()
        viewModel.queryAvatars2().observe(this){
        // Runs on every emission before the callbacks are set, so the spinner goes away on success
        // and error alike; a null icon list leaves the grid empty without any alert.
        this.hideLoading()
            it.success = { icons ->
                if(icons != null) {
                    this.showIcons(icons)
                }
            }
            it.error = {
                this.showAlert(R.string.data_load_failed, AlertStyle.ERROR)
            }
        }
    }

    fun validateAndSave(){
        val input = findViewById<AppCompatEditText>(R.id.input_textfield).text?.toString()?.trim()
        // Both checks return early with an info alert, so a request starts only with a non-blank
        // trimmed name and a chosen icon URL.
        if(input.isNullOrEmpty()){
            this.showAlert(R.string.typewhatyouwanttoknow, AlertStyle.INFO)
            return
        }

        // 校验选中的图标
        val selectedAvatar = adapter.getSelectedIconUrl()
        if(selectedAvatar.isNullOrEmpty()){
            this.showAlert(R.string.selectoneiconplease, AlertStyle.INFO)
            return
        }


        val validator = InputValidator()
        // Any non-empty result from validateName counts as a rejection, and a fixed string is
        // shown instead of the returned text.
        val validation = validator.validateName(input, 4)
               if(validation != null && validation.isNotEmpty()){
           this.showAlert(R.string.button_input_alert, AlertStyle.INFO)
           return
       }

        this.closeIME()
        submitMember(input,selectedAvatar)
    }
    fun submitMember(name: String,avatar: String) {
        this.showLoading()

        when (mode) {
            EditAction.ADD -> {
                // ADD builds a fresh entity from the trimmed name, the chosen icon URL and the
                // switch's current selected state.
                addMember(
                    MemberEntity(
                        0, name, 0, avatar,
                        findViewById<AppCompatImageView>(R.id.input_switch).isSelected
                    )
                )
            }

            EditAction.CHANGE -> {
                // CHANGE edits the parsed intent copy in place before sending it, so its other
                // fields travel unchanged.
                val item = member!!
                item.name = name
                item.avatar = avatar
                item.isSelected = findViewById<AppCompatImageView>(R.id.input_switch).isSelected
                updateMember(item)
            }

            else -> {
                // do nothing
            }
        }
    }

    fun updateMember(item: MemberEntity){
        viewModel.updateMember2(item)
            .observe(this){
                this.hideLoading()
                it.success = { data ->
                    if(data != null){
                        this.returnResult(data)
                    }else{
                        // 请求成功，但返回的数据为null
                        this.showAlert(R.string.button_update_success, AlertStyle.ERROR)
                    }
                }
                it.error = { errorRes ->
                    // 请求失败了，弹出错误提示
                    this.showError(errorRes)
                }
            }
    }

    fun addMember(member: MemberEntity){
        viewModel.addMember(
            member
        ).observe(this) {
            this.hideLoading()
            it.success = { data ->
                if (data != null) {
                    this.returnResult(data)
                } else {
                    this.showAlert(R.string.buttontext_ok, AlertStyle.ERROR)
                }
            }
            it.error = { errorRes ->
                this.showError(errorRes)
            }
        }

    }
    fun returnResult(member: MemberEntity){
        val intent = Intent()
        // The caller reads the saved entity back as JSON under new_member.
        intent.putExtra("new_member",member.toJson())
        setResult(RESULT_OK,intent)
        finish()
    }
    fun showIcons(iconList: ArrayList<SectionIcon>) {
        //显示目标图标组
        val target: Range? = if(mode == EditAction.CHANGE){
            var point: Range? = null
            var index = 0
            for(section in iconList){
                var iconIndex = 0
                for(icon in section.icons ){
                    if(icon.url == member!!.avatar){
                        point = Range(index,iconIndex)
                        break
                    }
                    iconIndex++
                }
                index++
            }
            point
        }else{
            null
        }
        adapter.updateSections(iconList,range = target)
    }
    fun showError(error: ErrorResult){
        val errorMsg = error.msg
        // A message carried by the error wins; without one the generic load-failure text is shown.
        if(errorMsg != null){
            this.showAlert(errorMsg, AlertStyle.ERROR)
            return
        }
        this.showAlert(R.string.data_load_failed, AlertStyle.ERROR)
    }
    fun setNameText(txt: String){
        findViewById<AppCompatEditText>(R.id.input_textfield).setText(txt)
    }
    fun setSwitchSelected(flag: Boolean){
        // The view's selected state is the member's flag: SwitchClickListener flips it and
        // submitMember reads it.
        findViewById<ImageView>(R.id.input_switch).isSelected = flag
    }
}
