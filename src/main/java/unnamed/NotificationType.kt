/*
 * Lists change events for records, transfers and categories, each with a string label prefixed
 * "Notification-".
 */
package unnamed

enum class NotificationType(val label: String) {

    RecordAdd("Notification-RecordAdd"),
    RecordDelete("Notification-RecordDelete"),
    RecordUpdate("Notification-RecordUpdate"),

    TransferAdd("Notification-TransferAdd"),
    TransferUpdate("Notification-TransferUpdate"),
    TransferDelete("Notification-TransferDelete"),

    CategoryDelete("Notification-CategoryDelete"),
    CategoryUpdate("Notification-CategoryUpdate"),
    CategoryInsert("Notification-CategoryInsert"),
    ;

    companion object {
        /**
         * Each call returns a new list holding only the record and category events; transfer
         * events are left out.
         */
        fun getTrackedTypes() = arrayListOf(
            RecordUpdate,
            RecordAdd,
            RecordDelete,
            CategoryInsert,
            CategoryUpdate,
            CategoryDelete
        )
    }
}
