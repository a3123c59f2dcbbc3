/*
 * Equality compares only label, matching a data class default; hashCode stays generated.
 */
package unnamed

data class XData(val label: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is XData && this.label == other.label)
    }
}
