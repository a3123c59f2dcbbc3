/*
 * Request body binding an email address to the account with this id.
 */
package com.rensarix.base_source.net.request

data class LoginBindEmail (
   val email:String,
   val id:Int
)
