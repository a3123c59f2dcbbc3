/*
 * Shows one editable row for each budget in a ResponseBudgetChart. Each row loads the tag icon
 * with Glide, shows the tag name and puts the budget total in an edit box. Edits go through an
 * ATextWatcher built from the budget entry and the BudgetCallback. The watcher is kept in the edit
 * box's tag so that a recycled row can detach it before the row is bound to another entry.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.starter.R

class BudgetAdapter2(
    private val chart: ResponseBudgetChart,
    private var listener: BudgetCallback
) : RecyclerView.Adapter<BudgetAdapter2.BudgetViewHolder>() {
    inner class BudgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BudgetViewHolder, position: Int) {
        val budgets = chart.budgets
        holder.itemView.apply {
            budgets[position].also {
                Glide.with(this)
                    .load(it.tag.icon)
                    .into(findViewById<AppCompatImageView>(R.id.budget_setting_icon))
                findViewById<TextView>(R.id.budget_setting_title).text = it.tag.name
                findViewById<AppCompatEditText>(R.id.budget_setting_edit_text).apply {
                    // 移除复用时遗留的监听，避免回写到其他条目
                    tag.let { tag ->
                        if (tag is ATextWatcher) {
                            removeTextChangedListener(tag)
                        }
                    }
                    // A total of 0 shows an empty box rather than "0". setText runs after the old
                    // watcher is removed and before the new one is added, so filling in the stored
                    // value reaches neither watcher.
                    setText(if (it.total == 0) "" else it.total.toString())
                    ATextWatcher(it, listener).apply {
                        addTextChangedListener(this)
                    }.also { watcher ->
                        tag = watcher
                    }
                }
            }
        }

    }

    override fun getItemCount() = chart.budgets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BudgetViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_budget_setting, parent, false)
        return BudgetViewHolder(inflate)
    }
}
