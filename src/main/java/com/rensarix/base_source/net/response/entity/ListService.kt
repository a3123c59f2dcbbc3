/*
 * Lists two list sources, one by tag and one by search.
 */
package com.rensarix.base_source.net.response.entity

enum class ListService {
    TAG, SEARCH
}
