/*
 * Declares ConfigImpl, an empty class implementing the member-less Config interface.
 */
package com.rensarix.base_source.structs.config

class ConfigImpl : Config {

}
