package unnamed

/**
 * A record's place in a grouped list: its group and its row in the group.
 */
data class IndexPath(val section: Int, val row: Int)
