package unnamed

import io.reactivex.functions.Predicate
import java.io.IOException

/**
 * Only network failures are worth another try.
 */
object RetryPredicate : Predicate<Throwable> {
    override fun test(error: Throwable): Boolean = error is IOException
}
