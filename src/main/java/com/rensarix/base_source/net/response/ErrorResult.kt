/*
 * Carries the message and non-zero code handed to an ApiResult error callback.
 */
package com.rensarix.base_source.net.response

data class ErrorResult(val msg: String?, val code: Int)
