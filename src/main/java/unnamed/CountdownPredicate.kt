package unnamed

import io.reactivex.functions.Predicate

/** The countdown runs down to 0 seconds left and stops there. */
object CountdownPredicate : Predicate<Long> {
    override fun test(remainTimeSec: Long): Boolean = remainTimeSec >= 0
}
