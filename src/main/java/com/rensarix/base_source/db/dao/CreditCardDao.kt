package com.rensarix.base_source.db.dao

import androidx.room.Dao

/**
 * Adds no queries; only the inherited insert, update and delete methods exist.
 */
@Dao
interface CreditCardDao : BaseDao<CreditCardDao> {
}
