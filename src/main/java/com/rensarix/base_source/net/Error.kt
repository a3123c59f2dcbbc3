/*
 * Sealed error type whose one shown case is the CodeError singleton.
 */
package com.rensarix.base_source.net

sealed class Error{
    object CodeError:Error()
}
