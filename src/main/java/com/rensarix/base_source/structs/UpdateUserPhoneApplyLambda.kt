/*
 * Passes the stored user to UpdateUserPhoneLambda's call; that lambda hands this object to runUI
 * once the phone is saved.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity

class UpdateUserPhoneApplyLambda(
    private val thisApply: UserEntity,
    private val owner: UpdateUserPhoneLambda
) : Function0<Unit> {
    override fun invoke() {
        owner.call(thisApply)
    }
}
