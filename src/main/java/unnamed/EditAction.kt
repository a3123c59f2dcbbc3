package unnamed

/**
 * Whether the note editor adds a record or changes one; value is what travels in an intent.
 */
enum class EditAction(val value: Int) {
    ADD(1), CHANGE(2);

    companion object {
        /**
         * Any other value (a missing extra reads 0) means ADD.
         */
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: ADD
    }
}
