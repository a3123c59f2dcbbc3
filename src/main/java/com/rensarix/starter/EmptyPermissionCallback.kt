/*
 * A no-op default permission callback, returned unless getDefaultPermissionCallback is overridden.
 */
package com.rensarix.starter

object EmptyPermissionCallback : (Array<String>) -> Unit {

   override fun invoke(it: Array<String>) {

    }

}
