/*
 * Keeps private marker objects and unwraps a RemovedRef to the node it references.
 */
package unnamed

private val conditionFalse: Any   = Symbol("CONDITION_FALSE")
private val alreadyRemoved        = Symbol("ALREADY_REMOVED")
private val listEmpty             = Symbol("LIST_EMPTY")
private val removePrepared        = Symbol("REMOVE_PREPARED")

internal fun getConditionFalse(): Any = conditionFalse

internal fun unwrapNode(node: Any): Node {
    if (node is RemovedRef) {
        val ref: Node? = (node as RemovedRef).ref
        if (ref != null) return ref
    }
    // Any other value is cast directly, so a non-Node throws ClassCastException.
    return node as Node
}
