/*
 * Declares the Config marker interface, which has no members.
 */
package com.rensarix.base_source.structs.config

interface Config
