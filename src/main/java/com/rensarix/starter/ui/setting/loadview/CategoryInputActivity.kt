/*
 * Runs a form for adding, editing or deleting an account (a CategoryEntity) that arrives as JSON
 * in the intent extra "item"; its presence turns on edit mode. onCreate fills the widgets from
 * item, then attaches listeners that write each edit back into item, then loads currencies into
 * the spinner. The chosen type (assets or credit card) switches the form layout and decides which
 * amount field feeds the card limit. Save, update and delete pass item to CategoryViewModel, watch
 * the returned LiveData, and on success broadcast a local notification, set a result code and
 * finish.
 */
package com.rensarix.starter.ui.setting.loadview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView

import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.CreditCardEntity
import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R

import unnamed.CategoryViewModel
import com.google.gson.Gson
import unnamed.KeyboardUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.LogUtil
import unnamed.NotificationType
import unnamed.NumberFormats
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import unnamed.StatusLevel
import androidx.lifecycle.ViewModelProvider
import unnamed.bindDangerClick

class CategoryInputActivity : BaseActivity() {

    /**
     * Set only by loadEntityFromIntent, so any method that reads it must run after that call in
     * onCreate.
     */
    lateinit var item: CategoryEntity

    /**
     * Built on the first showDayPicker call and reused after that, so its first selected row is
     * worked out only once.
     */
    var dayPicker: OptionsPickerView<Any>? = null

    val viewModel: CategoryViewModel by lazy { ViewModelProvider(this).get(CategoryViewModel::class.java) }

    /**
     * Built on the first showTypePicker call and reused on later opens.
     */
    var typePicker: OptionsPickerView<Any>? = null

    /**
     * True only when the intent carried a parsable entity; it picks update over insert, the result
     * codes and the error texts.
     */
    var editMode = false

    /**
     * Shared by submitInsert and submitUpdate. It hides the loading shown before the request, then
     * uses isEditMode to pick the broadcast and result code (1003 update, 1001 insert). It closes
     * the screen only on success. A server message wins over the local failure string.
     */
    private val saveObserver = object : Observer<ApiResult<ResponseCategoryInsert>> {
        override fun onChanged(t: ApiResult<ResponseCategoryInsert>) {
            hideLoading()
            t.setSuccess {
                if (isEditMode()) {
                    sendNotification(NotificationType.CategoryUpdate)
                    setResult(1003)
                } else {
                    sendNotification(NotificationType.CategoryInsert)
                    setResult(1001)
                }
                finish()
            }
            t.setError {
                val msg = it.msg
                if (msg != null) {
                    showAlert(msg, AlertStyle.ERROR)
                } else {
                    if (isEditMode()) {
                        showAlert(R.string.category_update_failed, AlertStyle.ERROR)
                    } else {
                        showAlert(R.string.category_add_failed, AlertStyle.ERROR)
                    }
                }
            }
        }

    }

    /**
     * Order matters: item must exist before bindForm reads it. bindForm fills the fields before
     * bindListeners adds the TextWatchers, so those first setText calls do not write formatted
     * text back into item.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_input)
        loadEntityFromIntent()
        bindForm()
        bindListeners()
        observeCurrencies()
        focusNameInput()
    }

    /**
     * If the extra is missing or Gson returns null, a blank entity is built: id 0, empty name and
     * amount, currency "¥", type NONE. Only a parsed entity that is not ASSETS has the type button
     * disabled.
     */
    fun loadEntityFromIntent() {
        //先接收数据
        val jsonStr = intent.getStringExtra("item")
        val entity = jsonStr?.let { Gson().fromJson(jsonStr, CategoryEntity::class.java) }
        if (entity != null) {
            editMode = true
            item = entity
            if(item.cType != CType.ASSETS){
                findViewById<AppCompatTextView>(R.id.editor_type_account_button).isEnabled = false
            }
        } else {
            editMode = false
            item = CategoryEntity(0, "", "", "¥", CType.NONE.value, 0, null, null)
        }
    }

    /**
     * The delete icon stays INVISIBLE rather than GONE in insert mode, so the layout keeps its
     * space. For an edited credit card the amount field shows the card's limitUse instead of
     * item.amount, both set to two decimals.
     */
    fun bindForm() {
        if (editMode) {
            findViewById<AppCompatImageView>(R.id.load_editor_delete).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(R.id.load_editor_delete).visibility = View.INVISIBLE
        }
        findViewById<AppCompatEditText>(R.id.editor_type_name).setText(item.name)
        // Puts the cursor after the last character of the prefilled name.
        findViewById<AppCompatEditText>(R.id.editor_type_name).setSelection(item.name.length)
        findViewById<AppCompatEditText>(R.id.editor_type_num).setText(NumberFormats.setNumberExact(item.amount, 2))
        if (editMode) {
            if (item.cType == CType.CREDITCARD) {
                item.creditCard?.let {
                    findViewById<AppCompatEditText>(R.id.editor_type_num).setText(NumberFormats.setNumberExact(it.limitUse, 2))
                } ?: run {
                    LogUtil.logMessage("更新的时候未获取到信用卡", StatusLevel.ERROR)
                }
            }
        }
        updateAccountButton()
        refreshCreditCardView()
    }

    /**
     * The spinner index starts at 0. In edit mode it moves to the first currency whose symbol
     * equals item.currency; for example, with symbols [¥, $, €] and currency "$" the index becomes
     * 1. The list must not be empty, because index 0 is read even when nothing matches.
     */
    fun observeCurrencies() {
        viewModel.loadMoneyTypes().observe(this, object : Observer<ArrayList<MoneyTypeEntity>> {
            override fun onChanged(it: ArrayList<MoneyTypeEntity>) {
                var currentMoneyType = 0
                if (isEditMode()) {
                    var countCertificateComparison = 0
                    val certificateComparisonDocumentCode = it.size
                    while (countCertificateComparison < certificateComparisonDocumentCode) {
                        val moneyType = it[countCertificateComparison]
                        if (moneyType.symbol == item.currency) {
                            currentMoneyType = countCertificateComparison
                            break
                        }
                        countCertificateComparison += 1
                    }
                }
                // Writes the resolved symbol back, so a new item, or an edit whose currency is not
                // in the list, takes the first entry.
                item.currency = it[currentMoneyType].symbol
                findViewById<AppCompatSpinner>(R.id.editor_type_money).let { spinner ->
                    spinner.adapter = CurrencyAdapter(it)
                    spinner.setSelection(currentMoneyType)
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?, view: View?, position: Int, id: Long
                        ) {
                            // Keeps item.currency in step with every selection, including the one
                            // that setSelection triggers.
                            item.currency = it[position].symbol
                            // Recolors the shown text of the closed spinner, which is its first
                            // child view.
                            parent?.let {
                                (it.getChildAt(0) as TextView).setTextColor(
                                    resources.getColor(R.color.picker_text)
                                )
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {

                        }

                    }
                }
            }
        })
    }


    /**
     * The soft keyboard request goes through only if the input method service is returned.
     */
    fun focusNameInput() {
        findViewById<AppCompatEditText>(R.id.editor_type_name).requestFocus()
        val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        service?.showSoftInput(findViewById(R.id.editor_type_name), 0)
    }


    /**
     * Called from the type picker. Only ASSETS and CREDITCARD are handled; any other picked type
     * reaches assert(false).
     */
    fun onTypeSelected(cType: CType) {
        when (cType) {
            CType.ASSETS -> setAssetsType()
            CType.CREDITCARD -> setCreditCardType()
            else -> assert(false)
        }
    }

    /**
     * In edit mode a credit card gets its button label later from refreshCreditCardView. A new
     * item shows the "choose" prompt until a type is picked.
     */
    fun updateAccountButton() {
        if (editMode && item.cType == CType.ASSETS) {
            setAssetsType()
        } else {
            findViewById<AppCompatTextView>(R.id.editor_type_account_button).setText(R.string.category_type_choose)
        }
    }

    fun bindListeners() {
        findViewById<AppCompatImageView>(R.id.load_editor_close).setOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.load_editor_save).setOnClickListener {
            if (isEditMode()) {
                submitUpdate()
            } else {
                submitInsert()
            }
        }
        // The delete runs only after the confirm dialog that bindDangerClick shows with the given
        // title and message.
        findViewById<AppCompatImageView>(R.id.load_editor_delete).bindDangerClick(
            "提示", "确定要删除该账户吗"
        ){
            KeyboardUtils.hideKeyboard(this)
            deleteCategory()
        }
        findViewById<AppCompatEditText>(R.id.editor_type_name).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every change to the name field is copied into item, so validateInput checks what is
            // on screen.
            override fun afterTextChanged(s: Editable?) {
                item.name = s.toString()
            }

        })
        findViewById<AppCompatTextView>(R.id.editor_type_account_button)
            .setOnClickListener {
                KeyboardUtils.hideKeyboard(this)
                showTypePicker()
            }
        findViewById<AppCompatEditText>(R.id.editor_type_num).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The number field holds the balance for assets and the limit for credit cards, so for
            // a card it is written to both amount and creditCard.limitUse. validateInput then sets
            // amount back to "0" for cards.
            override fun afterTextChanged(s: Editable?) {
                item.amount = s.toString()
                if (item.cType == CType.CREDITCARD) {
                    item.creditCard?.limitUse = s.toString()
                }
            }
        })
        findViewById<AppCompatEditText>(R.id.credit_card_already).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Has no effect until a CreditCardEntity exists, which setCreditCardType or
                // showTypePicker creates.
                item.creditCard?.alreadyUse = s.toString()
            }
        })
        findViewById<AppCompatTextView>(R.id.credit_card_day_button)
            .setOnClickListener {
                KeyboardUtils.hideKeyboard(this)
                showDayPicker()
            }
    }

    /**
     * Restores the card layout only for an existing credit card; new items get it when the type is
     * picked.
     */
    fun refreshCreditCardView() {
        if (editMode) {
            if (item.cType == CType.CREDITCARD) {
                setCreditCardType()
            }
        }
    }

    /**
     * Returns early when validation fails, so no loading is shown; the result comes back through
     * saveObserver.
     */
    fun submitInsert() {
        if (!validateInput()) {
            return
        }
        showLoading()
        viewModel.setItem(item)
        viewModel.saveCategory().observe(this, saveObserver)
    }

    /**
     * Same flow as submitInsert but calls updateCategory; saveObserver tells the two apart by
     * editMode.
     */
    fun submitUpdate() {
        if (!validateInput()) {
            return
        }
        showLoading()
        viewModel.setItem(item)
        viewModel.updateCategory().observe(this, saveObserver)
    }

    /**
     * An id of 0 marks an item with no saved record, as built for a new account, so the delete is
     * refused before any request.
     */
    fun deleteCategory() {
        if (item.id == 0) {
            showAlert(R.string.category_delete_failed, AlertStyle.ERROR)
            LogUtil.logMessage("删除账户不应该调用的方法", StatusLevel.ERROR)
            return
        }
        viewModel.setItem(item)
        viewModel.deleteCategory().observe(this, object : Observer<ApiResult<ResponseCategoryInsert>> {
            override fun onChanged(t: ApiResult<ResponseCategoryInsert>) {
                t.setSuccess {
                    // Result code 1002 marks a delete, next to 1001 for insert and 1003 for update
                    // in saveObserver.
                    setResult(1002)
                    sendNotification(NotificationType.CategoryDelete)
                    finish()
                }
                t.setError {
                    val msg = it.msg
                    if (msg != null) {
                        showAlert(msg, AlertStyle.ERROR)
                    } else {
                        showAlert(R.string.category_delete_failed, AlertStyle.ERROR)
                    }
                }
            }
        })
    }


    /**
     * The broadcast action string is the notification's label, so receivers must register for that
     * exact label.
     */
    fun sendNotification(notification: NotificationType) {
        val intent = Intent(notification.label)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Labels each row as symbol followed by name in brackets, for example symbol "$" and name
     * "USD" give "$(USD)". A recycled convertView is reused instead of inflating again.
     */
    inner class CurrencyAdapter(val data: ArrayList<MoneyTypeEntity>) : BaseAdapter() {
        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(this@CategoryInputActivity)
                .inflate(R.layout.item_currency, null, false)
            val moneyType = data[position]
            view.findViewById<AppCompatTextView>(R.id.money_type_text).text =
                moneyType.symbol + "(" + moneyType.name + ")"
            return view
        }

    }

    /**
     * Writes the day into the card and onto the button together. When there is no card, the day is
     * dropped and only logged.
     */
    fun updateCreditCardDay(day: Int) {
        item.creditCard?.let {
            it.day = day
            findViewById<AppCompatTextView>(R.id.credit_card_day_button).text = day.toString()
        } ?: run {
            LogUtil.logMessage("设置还款日出现错误", StatusLevel.ERROR)
        }
    }

    /**
     * Checks in order and stops at the first failure with an INFO alert. Name must be non-empty
     * and at most 10 characters, so 11 fails. A type must be chosen. A credit card needs limitUse,
     * alreadyUse and a non-zero day. A card's amount is forced to "0", and any empty amount also
     * becomes "0" before saving.
     */
    fun validateInput(): Boolean {
        if (item.name.isNullOrEmpty()) {
            showAlert(R.string.category_name_empty, AlertStyle.INFO)
            return false
        } else if (item.name.length > 10) {
            showAlert(R.string.category_name_too_long, AlertStyle.INFO)
            return false
        } else if (item.cType == CType.NONE) {
            showAlert(R.string.category_type_empty, AlertStyle.INFO)
            return false
        } else if (item.cType == CType.CREDITCARD) {
            if (item.creditCard?.limitUse.isNullOrEmpty()) {
                showAlert(R.string.category_credit_limit_empty, AlertStyle.INFO)
                return false
            } else if (item.creditCard?.alreadyUse.isNullOrEmpty()) {
                showAlert(R.string.category_credit_used_empty, AlertStyle.INFO)
                return false
            } else if (item.creditCard == null) {
                showAlert(R.string.category_credit_day_empty, AlertStyle.INFO)
                return false
            } else if (item.creditCard?.day == 0) {
                showAlert(R.string.category_credit_day_empty, AlertStyle.INFO)
                return false
            } else if (item.amount != "0") {
                item.amount = "0"
            }
        }
        if (item.amount.isNullOrEmpty()) {
            item.amount = "0"
        }
        return true
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * oldType is read before item.type is overwritten, so it tells whether an edited account is
     * switching from assets.
     */
    fun setCreditCardType() {
        val oldType = item.cType
        item.type = CType.CREDITCARD.value
        findViewById<LinearLayout>(R.id.credit_card_container).visibility = View.VISIBLE
        findViewById<AppCompatEditText>(R.id.editor_type_num).setHint(R.string.category_limit_hint)
        findViewById<AppCompatTextView>(R.id.editor_leave_title).setText(R.string.category_remaining_limit_title)
        if (editMode) {
            if (oldType == CType.ASSETS) {
                // Switching an edited asset to a card clears the number field. That fires the
                // watcher, which now sees CREDITCARD, and it blanks amount and, if a card exists,
                // limitUse.
                findViewById<AppCompatEditText>(R.id.editor_type_num).setText("")
            } else {
                item.creditCard?.let {
                    findViewById<AppCompatEditText>(R.id.credit_card_already).setText(it.alreadyUse)
                    updateCreditCardDay(it.day)
                } ?: run { LogUtil.logMessage("切换信用卡出现错误", StatusLevel.ERROR) }
            }
        } else {
            findViewById<AppCompatEditText>(R.id.credit_card_already).setText(item.creditCard?.alreadyUse)
            // A saved day of 0 means none was chosen, so the button shows the "choose" prompt
            // instead of "0".
            if (item.creditCard != null && item.creditCard?.day != 0) {
                updateCreditCardDay(item.creditCard?.day ?: 0)
            } else {
                findViewById<AppCompatTextView>(R.id.credit_card_day_button).setText(R.string.category_credit_day_choose)
            }
        }
        // Makes sure later watcher writes and updateCreditCardDay have a card object to fill.
        if (item.creditCard == null) {
            item.creditCard = CreditCardEntity(0, "", "", 0, false, 0)
        }
        // A new account's card limit is the number already typed in the amount field.
        if (!editMode) item.creditCard?.limitUse = item.amount
        findViewById<AppCompatTextView>(R.id.editor_type_account_button).text =
            CType.CREDITCARD.getPickerName()
    }

    /**
     * Hides the card fields without removing item.creditCard; validateInput checks card fields
     * only for CREDITCARD.
     */
    fun setAssetsType() {
        item.type = CType.ASSETS.value
        findViewById<LinearLayout>(R.id.credit_card_container).visibility = View.GONE
        findViewById<AppCompatEditText>(R.id.editor_type_num).setHint(R.string.category_balance_hint)
        findViewById<AppCompatTextView>(R.id.editor_leave_title).setText(R.string.category_balance_title)
        findViewById<AppCompatTextView>(R.id.editor_type_account_button).text =
            CType.ASSETS.getPickerName()
    }

    /**
     * The option list and its labels are read once, when the picker is first built. A new item
     * gets an empty card here, so card watchers have a target whichever type is chosen.
     */
    private fun showTypePicker() {
        if (typePicker == null) {
            val list = CType.enableTypes()
            if (editMode) {
                if (item.cType != CType.NONE) {
                    item.cType.value
                } else {
                    LogUtil.logMessage("更新的时候未获取到type", StatusLevel.ERROR)
                }
            } else {
                if (item.creditCard == null) item.creditCard = CreditCardEntity(0, "", "", 0, false, 0)
            }
            val texts = list.map { it.getPickerName() }
            typePicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // options1 indexes the same list the labels came from, so the label and the
                    // CType stay matched.
                    onTypeSelected(list[options1])
                }
            }).setSubmitColor(resources.getColor(R.color.picker_text))
                .setCancelColor(resources.getColor(R.color.picker_text))
                .setTitleBgColor(resources.getColor(R.color.picker_background)).setBgColor(resources.getColor(R.color.picker_background))
                .setTextColorCenter(resources.getColor(R.color.picker_text)).setTitleColor(resources.getColor(R.color.picker_text))
                .setDividerColor(resources.getColor(R.color.picker_divider)).setItemVisibleCount(8).build<Any>().apply {
                    setPicker(texts, null, null)
                    // the type picker always opens on the first entry
                    setSelectOptions(0)
                }
        }
        typePicker!!.show()
    }

    /**
     * Offers days 1 to 31, where index equals day minus 1.
     */
    private fun showDayPicker() {
        if (dayPicker == null) {
            val days = mutableListOf<Int>().apply {
                for (i in 1..31) {
                    add(i)
                }
            }
            var type = 0
            if (editMode) {
                item.creditCard?.day?.let {
                    // For example, a saved day of 15 opens on index 14. A day of 0 would give -1,
                    // so it is clamped to index 0.
                    type = Math.max(0, (it - 1))
                } ?: run {
                    LogUtil.logMessage("更新的时候未获取到day", StatusLevel.ERROR)
                }
            }
            dayPicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // Maps the wheel index back to its day number before storing it.
                    updateCreditCardDay(days[options1])
                }

            }).setSubmitColor(resources.getColor(R.color.picker_text))
                .setCancelColor(resources.getColor(R.color.picker_text))
                .setTitleBgColor(resources.getColor(R.color.picker_background)).setBgColor(resources.getColor(R.color.picker_background))
                .setTextColorCenter(resources.getColor(R.color.picker_text)).setTitleColor(resources.getColor(R.color.picker_text))
                .setDividerColor(resources.getColor(R.color.picker_divider)).setItemVisibleCount(8).build<Any>().apply {
                    setPicker(days, null, null)
                    setSelectOptions(type)
                }
        }
        dayPicker!!.show()
    }
}
