/*
 * Runs a screen where the user edits an overall budget total against the per-tag budgets loaded
 * from the view model. The loaded chart fills the list adapter and the shared fields `total`,
 * `budgets` and `allocated`. After that, text edits change `total` and adapter callbacks through
 * `onBudget` change `budgets`, and each change redraws the remaining-amount label. Saving
 * validates the typed total, then sends `total` and `budgets` as one chart and closes with
 * RESULT_OK on success. A keyboard popup window animates the list's bottom padding to the keyboard
 * height.
 */
package com.rensarix.starter.ui.setting.budget

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.Budget
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import kotlin.math.abs
import unnamed.BudgetAdapter2
import unnamed.BudgetCallback
import unnamed.BudgetManagerViewModel
import unnamed.KeyboardPopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class BudgetManagerActivity : BaseActivity(), TextWatcher, BudgetCallback {

    /**
     * Created on first use; it is read only from UI callbacks, so the lazy value is not
     * synchronized.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(BudgetManagerViewModel::class.java)
    }

    private lateinit var keyboardWindow: KeyboardPopupWindow

    /**
     * Only written by bindChart; later updates pass their difference straight to showRemaining
     * instead.
     */
    private var remaining = 0

    /**
     * The total that a save sends, kept in step with the edit text by applyInputText.
     */
    private var total = 0

    /**
     * Sum of every budget's total, recomputed whenever the list or one of its entries changes.
     */
    private var allocated = 0

    private var budgets: ArrayList<Budget> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budget_manager_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.budget_list)

        recyclerView.layoutManager = LinearLayoutManager(this)

        // LiveData delivers only once the activity is started, so the text watcher registered
        // below is already in place when bindChart sets the text.
        viewModel.loadBudgetChart().observe(this, object : Observer<ApiResult<ResponseBudgetChart>> {
            override fun onChanged(result: ApiResult<ResponseBudgetChart>) {
                result.setSuccess {
                    it?.run {
                        // The adapter gets the loaded chart plus this activity as its callback, so
                        // per-tag edits come back through onBudget.
                        val adapter = BudgetAdapter2(this, this@BudgetManagerActivity)
                        recyclerView.adapter = adapter
                        bindChart(this)
                    }
                }
                result.setError {
                    // Uses the error's message, or a fixed fallback text when it has none.
                    showAlert(it.msg ?: "加载失败", AlertStyle.ERROR)
                }
            }
        })

        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener { finish() }

        findViewById<AppCompatEditText>(R.id.budget_edit_text).addTextChangedListener(this)

        findViewById<AppCompatButton>(R.id.budget_save_button).setOnClickListener { onSaveClicked() }

        setupKeyboardWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissKeyboardWindow()
    }

    fun setupKeyboardWindow() {
        val decorView = findViewById<ConstraintLayout>(R.id.budget_setting_bottom_container)
        val keyboardChangedListener = object : KeyboardPopupWindow.KeyboardListener {
            override fun onKeyboardChanged(height: Int, show: Boolean, isPortrait: Boolean) {
                // Only the height is used, and the list's bottom padding is animated toward it.
                animatePadding(findViewById<RecyclerView>(R.id.budget_list), height)
            }
        }
        keyboardWindow = KeyboardPopupWindow(this, windowManager, true, decorView, keyboardChangedListener)
    }

    fun dismissKeyboardWindow() {
        // keyboardWindow is set in onCreate, so this must not run before setupKeyboardWindow.
        keyboardWindow.dismiss()
    }

    fun onSaveClicked() {
        if (validateInput()) {
            saveBudgetChart(ResponseBudgetChart(total, budgets))
        }
    }

    fun validateInput(): Boolean {
        val edit = findViewById<AppCompatEditText>(R.id.budget_edit_text)
        val editable = edit.text
        // Checks run in order: empty, then not an Int, then below allocated. For example, with 800
        // allocated, "700" is rejected while "800" passes.
        if (editable.isNullOrEmpty()) {
            showAlert(R.string.budget_setting_input_none, AlertStyle.INFO)
            return false
        }
        try {
            // The parsed value is only compared here; the total that gets saved is the field set
            // by applyInputText.
            val total = editable.toString().toInt()
            if (total < allocated) {
                showAlert(R.string.budget_setting_input_empty, AlertStyle.INFO)
                return false
            }
            return true
        } catch (e: Exception) {
            showAlert(R.string.budget_setting_input_invalid, AlertStyle.INFO)
            return false
        }
    }

    // Saves the given chart and closes the screen on success.
    fun saveBudgetChart(json: ResponseBudgetChart) {
        val jsonBody = json.toJson()

        // hideLoading runs first in the observer, so the loading view is cleared on both success
        // and error.
        showLoading()

        val request = RequestBudgetInsert(jsonBody)

        viewModel.insertBudget(request).observe(this, object : Observer<ApiResult<String>> {
            override fun onChanged(result: ApiResult<String>) {
                hideLoading()
                result.setSuccess {
                    // Tells the caller the chart changed before the screen closes.
                    setResult(RESULT_OK)
                    finish()
                }
                result.setError {
                    showAlert(it.msg ?: "保存失败", AlertStyle.ERROR)
                }
            }
        })
    }

    fun bindChart(setting: ResponseBudgetChart) {
        total = setting.total
        budgets = setting.budgets
        // Example: total 1000 with budgets of 300 and 500 gives allocated 800 and remaining 200.
        allocated = budgets.sumOf { it.total }
        remaining = total - allocated
        showRemaining(remaining)
        // setText fires afterTextChanged, so applyInputText runs again on this text; a zero total
        // shows as empty and then reads as 800 overspent.
        findViewById<AppCompatEditText>(R.id.budget_edit_text).setText(if (setting.total == 0) "" else setting.total.toString())
    }

    fun showRemaining(remaining: Int) {
        // Zero or above shows the info color; below zero shows the absolute excess in the error
        // color, so -200 displays 200.
        if (remaining >= 0) {
            findViewById<TextView>(R.id.budget_setting_left).text = "剩余可分配额度:$remaining"
            findViewById<TextView>(R.id.budget_setting_left).setTextColor(resources.getColor(R.color.alert_info_color))
        } else {
            findViewById<TextView>(R.id.budget_setting_left).text = "超出可分配额度:${abs(remaining)}"
            findViewById<TextView>(R.id.budget_setting_left).setTextColor(resources.getColor(R.color.alert_error_color))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the view's current text instead of the argument, which gives the same result.
        val input = findViewById<AppCompatEditText>(R.id.budget_edit_text).text.toString()
        applyInputText(input)
    }

    fun animatePadding(view: RecyclerView, bottom: Int) {
        // Runs from the current bottom padding to the target over 200 ms, so repeated keyboard
        // changes start from wherever the last animation left off.
        val paddingAnimator = ValueAnimator.ofInt(view.paddingBottom, bottom)
        paddingAnimator.addUpdateListener(PaddingAnimatorListener(view))
        paddingAnimator.duration = 200
        paddingAnimator.start()
    }

    fun applyInputText(text: String) {
        // An empty or "0" entry shows all of allocated as overspent and sets total to zero, which
        // is what a later save sends.
        if (text == "" || text == "0") {
            showRemaining(-allocated)
            this.total = 0
        } else {
            // Text that is not an Int leaves both total and the label unchanged. With 800
            // allocated, "1200" shows 400 remaining.
            val total = text.toIntOrNull() ?: return
            showRemaining(total - allocated)
            this.total = total
        }
    }

    override fun onBudget(budget: Budget) {
        // Update budget list.
        val index = budgets.indexOfFirst { it.tag.id == budget.tag.id }
        if (index != -1 && budgets.size > index) {
            budgets[index] = budget
            updateRemaining(budget)
        }
    }

    fun updateRemaining(budget: Budget) {
        // Summing the whole list again, rather than adding a difference, keeps allocated correct
        // after any replacement.
        allocated = budgets.sumOf { it.total }
        showRemaining(total - allocated)
    }

    /**
     * Each animation frame sets the bottom padding, and it also resets left, top and right padding
     * to zero.
     */
    private class PaddingAnimatorListener(private val view: RecyclerView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.setPadding(0, 0, 0, animation.animatedValue as Int)
        }
    }
}
