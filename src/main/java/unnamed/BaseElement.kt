/*
 * Abstract ContextHolder subtype with no members of its own.
 */
package unnamed

abstract class BaseElement : ContextHolder {

}
