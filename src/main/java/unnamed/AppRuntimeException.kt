/*
 * Declares an open unchecked exception type that subclasses can extend.
 */
package unnamed

open class AppRuntimeException : RuntimeException()
