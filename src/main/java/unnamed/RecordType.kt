package unnamed

/**
 * The kind of record being entered, in the order of the editor's tabs.
 */
enum class RecordType {
    Expense, Income, Transfer
}
