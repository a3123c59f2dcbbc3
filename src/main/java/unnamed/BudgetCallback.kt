/*
 * Callback interface whose single method receives a loaded Budget.
 */
package unnamed

import com.rensarix.base_source.net.response.entity.Budget

interface BudgetCallback {
    fun onBudget(budget: Budget)
}
