/*
 * Holds member id, name, avatar and isSelected; as a plain class, equality is by reference.
 */
package com.rensarix.base_source.net.request

class RequestUpdateMember(val id: Int, val name: String, val avatar: String, val isSelected: Boolean)
