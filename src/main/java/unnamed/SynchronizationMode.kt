/*
 * Enumerates three synchronization modes: SYNCHRONIZED, PUBLICATION and NONE.
 */
package unnamed

public enum class SynchronizationMode {
    SYNCHRONIZED,

    PUBLICATION,

    NONE
}
