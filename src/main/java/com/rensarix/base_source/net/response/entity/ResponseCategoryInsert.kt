/*
 * Carries only the id returned for an inserted category.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseCategoryInsert(
    val id: Int
)
