/*
 * Abstract job element that inherits JobElementBase and implements JobElement.
 */
package unnamed

public abstract class AbstractJobElement : JobElementBase(), JobElement
