/*
 * A mutable pair of integer bounds, start and end.
 */
package unnamed

class Range(
    var start: Int,
    var end: Int

)
