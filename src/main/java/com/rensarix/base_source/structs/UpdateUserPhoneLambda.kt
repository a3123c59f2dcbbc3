/*
 * Saves a new phone number to the database row of the user held in liveDataUserInfo, copies it
 * onto that in-memory user, and then hands the user to call through runUI.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity

class UpdateUserPhoneLambda(
    private val depository: DepositoryImpl,
    private val phone: String,
    val call: (UserEntity) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // With no user in liveDataUserInfo, nothing is saved and call never runs.
        depository.liveDataUserInfo.value?.apply {
            depository.database.userDao().updatePhone(this@UpdateUserPhoneLambda.phone, id)
            this.phone = this@UpdateUserPhoneLambda.phone
            depository.runUI(UpdateUserPhoneApplyLambda(this, this@UpdateUserPhoneLambda))
        }
    }
}
