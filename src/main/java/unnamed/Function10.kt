package unnamed

/**
 * Only R reaches Producer; P1 to P9 add no members.
 */
interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
