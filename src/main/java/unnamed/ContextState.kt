/*
 * Takes a ContextStateValue in its constructor but neither stores it nor declares any members.
 */
package unnamed

class ContextState(state: ContextStateValue) {

}
