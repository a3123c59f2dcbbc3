/*
 * Login success handler that passes a non-null UserEntity to outer.userManager.onUserLogin; null
 * does nothing.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity

class LoginPhoneCallback(private val outer: DepositoryImpl) : (UserEntity?) -> Unit {
    override fun invoke(entity: UserEntity?) {
        entity?.let {
            outer.userManager.onUserLogin(it)
        }
    }
}
