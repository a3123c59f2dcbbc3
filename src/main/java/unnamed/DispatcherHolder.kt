/*
 * Global mutable slot for one Dispatcher, null until code assigns it.
 */
package unnamed

object DispatcherHolder {
    var dispatcher: Dispatcher? = null
}
