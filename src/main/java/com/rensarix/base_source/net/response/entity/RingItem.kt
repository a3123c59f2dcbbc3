/*
 * One ring-chart slice pairing an integer label with its float sum.
 */
package com.rensarix.base_source.net.response.entity

data class RingItem(var label: Int, var sum: Float)
