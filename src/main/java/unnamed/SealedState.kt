/*
 * Hands out single shared instances of a sealed marker and false/true FlagBox values.
 */
package unnamed

private val sealedSymbol = Symbol("SEALED")
private val falseToken = FlagBox(false)
private val trueToken = FlagBox(true)

internal fun getTrueToken(): FlagBox {
    return trueToken
}

internal fun getFalseToken(): FlagBox {
    return falseToken
}

internal fun getSealed(): Symbol {
    return sealedSymbol
}

internal fun wrapOperation(obj: Any?): Any? {
    // Only ContextStateValue inputs are wrapped; everything else, null included, passes through
    // unchanged.
    return if (obj is ContextStateValue<*>) OperationWrapper(obj as ContextStateValue<*>) else obj
}
