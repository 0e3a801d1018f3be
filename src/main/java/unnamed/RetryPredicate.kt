package unnamed

import java.io.IOException

/**
 * Only network failures are worth another try.
 */
object RetryPredicate : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean = error is IOException
}
