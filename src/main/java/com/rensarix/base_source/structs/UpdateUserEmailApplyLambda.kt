/*
 * Passes the stored user to UpdateUserEmailLambda's call; that lambda hands this object to runUI
 * once the email is saved.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity

class UpdateUserEmailApplyLambda(
    private val thisApply: UserEntity,
    private val owner: UpdateUserEmailLambda
) : Function0<Unit> {
    override fun invoke() {
        owner.call(thisApply)
    }
}
