package unnamed

/**
 * Pairs an address string with two Double values, lat and lon, and is compared by value as a data
 * class.
 */
data class MapData(val address: String, val lat: Double, val lon: Double)
