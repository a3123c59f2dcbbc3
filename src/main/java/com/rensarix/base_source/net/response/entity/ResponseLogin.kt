/*
 * Carries the user's account fields together with the token returned at login.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseLogin(
    val id: Int,
    val email: String,
    val token: String,
    val createdAt: String,
    val name: String,
    val phone: String
)
