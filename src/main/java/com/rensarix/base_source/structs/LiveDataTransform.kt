/*
 * Declares the empty class LiveDataTransform, which has no members or behaviour.
 */
package com.rensarix.base_source.structs

class LiveDataTransform
