/*
 * Holds a nullable listener and config, exposed as plain fields to Java.
 */
package unnamed

class SessionHolder {
    @JvmField
    var listener: oa.b? = null

    @JvmField
    var config: ia? = null
    fun close() {
        throw NullPointerException()
    }
}
