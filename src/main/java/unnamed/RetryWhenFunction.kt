package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class RetryWhenFunction<T, R>(val retryCount: Int, val handler: (Throwable) -> R, val limit: Int) : Function<Flowable<Throwable>, Flowable<*>> {
    override fun apply(errors: Flowable<Throwable>): Flowable<*> {
        // pairs each error with an attempt number from 1 to retryCount + 1
        val range = Flowable.range(1, retryCount + 1)
        // zipWith ends when the range runs out, so at most retryCount + 1 errors are handled.
        return errors.zipWith(range, ErrorAttemptZipper(this)).flatMap(RetryAttemptMapper(this))
    }

}
