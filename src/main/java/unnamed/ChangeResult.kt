package unnamed

/**
 * Whether an amount went up, and by how many percent.
 */
data class ChangeResult(val up: Boolean, val rate: Float)
