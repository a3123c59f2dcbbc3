/*
 * Callback interface that receives MapData events through onEvent.
 */
package unnamed

interface Listener {
    fun onEvent(event: MapData)
}
