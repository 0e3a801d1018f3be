package unnamed

/** The common super-interface of the function types: kotlin.Function. */
typealias Producer<R> = Function<R>
