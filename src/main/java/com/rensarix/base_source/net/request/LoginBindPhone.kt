/*
 * Request body binding a phone number to the account with this id.
 */
package com.rensarix.base_source.net.request

data class LoginBindPhone (
   val phone:String,
   val id:Int
)
