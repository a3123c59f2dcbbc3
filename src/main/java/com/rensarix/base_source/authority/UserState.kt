/*
 * Session states. DEFAULT means not yet resolved and is never delivered to callbacks.
 */
package com.rensarix.base_source.authority

enum class UserState{
    DEFAULT,
    ONLINE,
    INVALID,
    OFFLINE,
    AUTHORITY_FAIL,
}
