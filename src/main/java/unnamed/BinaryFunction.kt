/*
 * A two-argument function that can be called as f(a, b).
 */
package unnamed

interface BinaryFunction<in P1, in P2, out R>: Function<R> {

    operator fun invoke(parameter1: P1, parameter2: P2): R
}
