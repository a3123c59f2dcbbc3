/*
 * Accumulates converted items; success starts true and is set false by an action's onFail.
 */
package com.rensarix.base_source.media

class MediaResult<T> {

    var success = true
    var result = ArrayList<T>()

}
