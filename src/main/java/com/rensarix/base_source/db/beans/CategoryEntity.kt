/*
 * Room row for a category. The amount is stored as text, and optional credit-card and
 * reimbursement fields are flattened into columns prefixed card_ and reimb_. Derived values
 * (amountValue, cType) are computed from stored fields on each read.
 */
package com.rensarix.base_source.db.beans

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey @ColumnInfo("id") var id: Int,
    @ColumnInfo("name") var name: String,
    @ColumnInfo("amount") var amount: String,
    @ColumnInfo("currency") var currency: String,
    @ColumnInfo("type") var type: Int,
    @ColumnInfo("userID") var userID: Int,
    @Embedded(prefix = "card_")
    var creditCard: CreditCardEntity? = null,
    @Embedded(prefix = "reimb_")
    var reimbursement: ReimbursementEntity? = null
) {
    @ColumnInfo(name = "amount_double")
    var amountValue: Double = 0.0
        get() {
            // Parses on every read, so "12.5" gives 12.5 and text that is not numeric gives 0.0.
            return amount.toDoubleOrNull() ?: 0.0
        }
    @Ignore
    var isSelectedOnEditor = false
    override fun equals(other: Any?): Boolean {
        if (other !is CategoryEntity) {
            return false
        }
        // Compares six stored fields, but ignores the embedded objects and isSelectedOnEditor.
        return this.id == other.id && this.name == other.name && this.type == other.type && this.currency == other.currency && this.amount == other.amount && this.userID == other.userID
    }

    @Ignore
    var cType: CType = CType.NONE
        get() {
            // Indexes by declaration order, so type 2 gives CREDITCARD. type must lie between 0
            // and 4 or the lookup throws.
            return CType.values()[type]
        }

    override fun hashCode(): Int {
        // Depends on id alone. Objects that are equal share an id, so they always hash alike.
        return 31 * id
    }
}
