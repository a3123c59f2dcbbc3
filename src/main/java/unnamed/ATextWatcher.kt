package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.rensarix.base_source.net.response.entity.Budget

/**
 * Watches one budget row's amount field: the typed whole number (empty: 0) becomes the budget's
 * total and goes to the listener.
 */
class ATextWatcher(private val budget: Budget, private val listener: BudgetCallback) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        budget.total = s?.toString()?.toIntOrNull() ?: 0
        listener.onBudget(budget)
    }
}
