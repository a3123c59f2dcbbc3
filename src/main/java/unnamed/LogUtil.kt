package unnamed

object LogUtil {
    /**
     * Platform line separator, read once when the object is first used.
     */
    val SEPARATOR = System.getProperty("line.separator")

    fun logMessage(content: String, type: StatusLevel = StatusLevel.DEFAULT) {
        // Intentionally does nothing; messages are discarded.
    }
}
