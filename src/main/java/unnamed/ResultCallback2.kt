/*
 * Single-method callback that receives a result string.
 */
package unnamed

interface ResultCallback2 {

    fun onResult(data: String)
}
