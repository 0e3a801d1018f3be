package unnamed

/**
 * A function of four arguments.
 *
 * @param P1 the type of the first parameter
 * @param P2 the type of the second parameter
 * @param P3 the type of the third parameter
 * @param P4 the type of the fourth parameter
 * @param R  the type of the result
 */
interface QuadFunction<P1, P2, P3, P4, R> : Function<R>
