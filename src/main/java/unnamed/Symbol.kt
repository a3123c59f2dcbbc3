package unnamed

/**
 * toString gives back the wrapped string, so a Symbol prints as its value.
 */
internal class Symbol(
    private val value: String
) {

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = value
}
