/*
 * A callback taking a member that, when non-null, updates its database row inside master.runIO;
 * null does nothing.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.MemberEntity

class DepositoryImplUpdateLocalMember(
    private val master: DepositoryImpl
) : Function1<MemberEntity?, Unit> {

    override fun invoke(it: MemberEntity?) {
        it?.let {
            master.runIO {
                master.database.memberDao().updateItem(it)
            }
        }
    }

}
