package unnamed

import io.reactivex.functions.BiFunction

internal object PairCreator : BiFunction<Any, Any, Any> {
    /**
     * Wraps both values unchanged in a Pair2.
     */
    override fun apply(c: Any, u: Any): Any {
        return Pair2(c, u)
    }
}
