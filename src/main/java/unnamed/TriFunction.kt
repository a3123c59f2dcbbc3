/*
 * Three-argument function type; invoke2 takes one argument of each type.
 */
package unnamed

public interface TriFunction<in P1, in P2, in P3, out R> : Function<R> {
    public fun invoke2(p1: P1, p2: P2, p3: P3): R
}
