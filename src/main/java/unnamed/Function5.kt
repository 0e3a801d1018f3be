/*
 * Function type with five parameter types that adds no members to ReturnFunction.
 */
package unnamed

public interface Function5<P1, P2, P3, P4, P5, R> : ReturnFunction<R>
