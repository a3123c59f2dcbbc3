/*
 * A NullPointerException subtype, open to subclassing, whose two constructors pass no message or
 * the given message to the parent.
 */
package unnamed

open class UnexpectedNullException : NullPointerException {
    constructor() : super()
    constructor(s: String?) : super(s)
}
