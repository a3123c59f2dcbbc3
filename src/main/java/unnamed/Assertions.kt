/*
 * Caches, once when the class loads, whether JVM assertions are enabled for this class.
 */
package unnamed

internal object Assertions {
  val assertionsEnabled: Boolean = Assertions::class.java.desiredAssertionStatus()
}
