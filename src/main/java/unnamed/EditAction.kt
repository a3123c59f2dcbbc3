package unnamed

/**
 * i is only a constructor parameter and is not stored, so an entry's number cannot be read back.
 */
enum class EditAction(i: Int) {
    ADD(1), CHANGE(2)
}
