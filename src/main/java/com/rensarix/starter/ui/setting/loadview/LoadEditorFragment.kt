/*
 * Edits one budget category, or adds a new one, through the LoadViewModel it shares at activity
 * scope with the list screen. Each time moneyTypes emits, it resets form.id to "-1". If arguments
 * are present, it also fills the fields from the "item" JSON, shows the delete icon only when an
 * item was passed, and picks the matching currency in the spinner. Save checks both fields, writes
 * them into viewModel.form, then observes insertResult. Delete, after confirmation, observes
 * deleteResult. A successful result for either pops back to the list.
 */
package com.rensarix.starter.ui.setting.loadview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.google.gson.Gson
import unnamed.LoadViewModel
import unnamed.bindDangerClick

/*
* 预算的编辑页面 包括 添加 删除 编辑
* */
class LoadEditorFragment : BaseFragment() {
    /**
     * The same activity-scoped instance as the list screen, so form and result LiveData are shared
     * between them.
     */
    private val viewModel: LoadViewModel by lazy {
        ViewModelProvider(activity!!).get(LoadViewModel::class.java)
    }

    /**
     * Kept as a single instance so repeat save taps reuse it. LiveData ignores a second observe
     * call with the same observer and owner, so handlers do not pile up. Success hides the
     * keyboard, toasts and pops back. An error toasts its string form.
     */
    private val resultObserver: Observer<ApiResult<ResponseCategoryInsert>> = Observer {
        it.apply {
            setSuccess {
                hideKeyboard()
                toaster().show("保存成功")
                findNavController().popBackStack()
            }
            setError {
                toaster().show(it.toString())
            }
        }
    }

    /**
     * Feeds the currency spinner, using the position as the item id. A recycled convertView is
     * reused; otherwise the row is inflated without a parent. A symbol "$" and name "USD" render
     * as "$(USD)".
     */
    inner class MoneyTypeAdapter(val items: ArrayList<MoneyTypeEntity>) : BaseAdapter(){
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.money_type_item, null, false)
            val item = items[position]
            val moneyTypeText = view!!.findViewById<AppCompatTextView>(R.id.money_type_text)
            moneyTypeText.text = "${item.symbol}(${item.name})"
            return view
        }
    }

    /**
     * Focus is requested at once. showSoftInput is posted to the view's queue so it runs later,
     * not during inflation. If there is no activity, the manager is null and no keyboard is shown.
     */
    fun focusTypeNameEditor(root: View){
        root.findViewById<AppCompatEditText>(R.id.editor_type_name).also{
            it.requestFocus()
        }
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        root.post { inputMethodManager?.showSoftInput(root.findViewById<AppCompatEditText>(R.id.editor_type_name), 0) }
    }

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_load_editor, container, false)

        // 设置EditText获取焦点
        focusTypeNameEditor(view)

        // 编辑页面的关闭按钮
        view.findViewById<AppCompatImageView>(R.id.load_editor_close).setOnClickListener{
            view.findNavController().popBackStack()
        }

        // 保存按钮
        view.findViewById<AppCompatButton>(R.id.load_editor_save).apply{
            setOnClickListener {
                val name = view.findViewById<AppCompatEditText>(R.id.editor_type_name).text?.toString()
                val num = view.findViewById<AppCompatEditText>(R.id.editor_type_num).text?.toString()
                // Only null or empty text is rejected, so whitespace-only input passes. The amount
                // is kept as raw text.
                if(name.isNullOrEmpty() || num.isNullOrEmpty()){ toaster().show("不能为空！"); return@setOnClickListener }
                viewModel.form.name = name
                viewModel.form.amount = num
                hideKeyboard()
                // Name and amount are written to the form before observing starts. Currency is
                // already held in the form by the spinner code.
                viewModel.insertResult.observe(viewLifecycleOwner, resultObserver)
            }
        }

        // 删除按钮
        bindDangerClick(view.findViewById<AppCompatImageView>(R.id.load_editor_delete), "提示", "是否删除该类型") {
            // Observation starts only after the confirmation dialog is accepted. Success pops
            // back, and an error shows a fixed message.
            viewModel.deleteResult.observe(viewLifecycleOwner,Observer {
                it.apply {
                    setSuccess {
                        toaster().show("删除成功！")
                        view.findNavController().popBackStack()
                    }
                    setError {
                        toaster().show("删除失败，请稍后重试！")
                    }
                }
            })
        }

        // Runs on every emission. The id is reset to "-1" first, so add mode is the default unless
        // an item is found.
        viewModel.moneyTypes.observe(viewLifecycleOwner, Observer { moneyTypes ->
            viewModel.form.id = "-1"
            var currentItem = 0
            arguments?.also { bundle ->
                val item = bundle.getString("item")?.let { Gson().fromJson(it, CategoryEntity::class.java) }
                // The icon stays hidden in add mode, since there is nothing to delete.
                item?.let{
                    // 编辑添加删除键
                    view.findViewById<AppCompatImageView>(R.id.load_editor_delete).visibility = View.VISIBLE
                }?:run{
                    // 关闭删除键
                    view.findViewById<AppCompatImageView>(R.id.load_editor_delete).visibility = View.INVISIBLE
                }
                // 有带参跳转 载入数据 参数赋值
                view.findViewById<AppCompatEditText>(R.id.editor_type_name).setText(item?.name)
                // With no item, setText(null) leaves both fields empty.
                view.findViewById<AppCompatEditText>(R.id.editor_type_num).setText(item?.amount)
                // indexOfFirst gives -1 when nothing matches, or when there is no item.
                // coerceAtLeast(0) then falls back to the first money type, so a currency missing
                // from the list selects index 0.
                currentItem = moneyTypes.indexOfFirst { it.symbol == item?.currency }.coerceAtLeast(0)
                // An item with id 7 yields "7". A bundle lacking "item" yields the text "null".
                viewModel.form.id = "${item?.id}"
            }
            view.findViewById<AppCompatSpinner>(R.id.editor_type_money).also{
                it.adapter = MoneyTypeAdapter(moneyTypes)
            }
            view.findViewById<AppCompatSpinner>(R.id.editor_type_money).setSelection(currentItem)
            // Set directly because the listener is attached only afterwards. An empty moneyTypes
            // list makes this index throw.
            viewModel.form.currency = moneyTypes[currentItem].symbol

            view.findViewById<AppCompatSpinner>(R.id.editor_type_money).also{
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Keeps form.currency in step with every later spinner choice.
                        viewModel.form.currency = moneyTypes[position].symbol
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }
            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
