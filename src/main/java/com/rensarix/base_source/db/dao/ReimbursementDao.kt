/*
 * Room DAO for reimbursement entities that uses only the operations inherited from BaseDao.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import com.rensarix.base_source.db.beans.ReimbursementEntity

@Dao
interface ReimbursementDao : BaseDao<ReimbursementEntity> {
}
