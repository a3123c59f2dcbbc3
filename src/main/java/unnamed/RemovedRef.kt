/*
 * Holds a Node in ref and renders as Removed[ref] in toString.
 */
package unnamed

internal class RemovedRef(@JvmField val ref: Node) {
    override fun toString(): String = "Removed[$ref]"
}
