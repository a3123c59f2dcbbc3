/*
 * Saves a new email to the database row of the user held in liveDataUserInfo, copies it onto that
 * in-memory user, and then hands the user to call through runUI.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity

class UpdateUserEmailLambda(
    private val depository: DepositoryImpl,
    private val email: String,
    val call: (UserEntity) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // With no user in liveDataUserInfo, nothing is saved and call never runs.
        depository.liveDataUserInfo.value?.apply {
            depository.database.userDao().updateEmail(this@UpdateUserEmailLambda.email, id)
            this.email = this@UpdateUserEmailLambda.email
            depository.runUI(UpdateUserEmailApplyLambda(this, this@UpdateUserEmailLambda))
        }
    }
}
