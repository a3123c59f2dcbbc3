/*
 * Holds one mutable integer id, which is all the generated equality compares.
 */
package com.rensarix.base_source.net.request

data class RequestCSVRuleDelete (
    var id: Int,
)
