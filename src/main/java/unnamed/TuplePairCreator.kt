/*
 * Combines two values into a Pair2 for RxJava operators that take a BiFunction; one shared untyped
 * instance serves all type arguments.
 */
package unnamed

import io.reactivex.functions.BiFunction

internal class TuplePairCreator<T1, T2, R> : BiFunction<T1, T2, R> {

    companion object {
        val instance = TuplePairCreator<Any?, Any?, Any?>()
    }

    override fun apply(t1: T1 & Any, t2: T2 & Any): R & Any = Pair2(t1, t2) as (R & Any)
}
