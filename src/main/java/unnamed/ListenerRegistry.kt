/*
 * Contract for adding and removing ChartItem listeners.
 */
package unnamed

interface ListenerRegistry {
  fun addListener(listener: ChartItem)
  fun removeListener(listener: ChartItem)
}
