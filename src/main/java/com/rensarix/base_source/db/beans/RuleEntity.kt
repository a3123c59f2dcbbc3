/*
 * Immutable rule record with name, fromWay, toWay and way strings, an incoming flag, a judge
 * string and the integer un.
 */
package com.rensarix.base_source.db.beans

class RuleEntity(
  val name: String,
  val fromWay: String,
  val toWay: String,
  val way: String,
  val isIncoming: Boolean,
  val judge: String,
  val un :Int
){
}
