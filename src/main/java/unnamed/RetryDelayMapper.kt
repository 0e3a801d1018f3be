/*
 * An RxJava Function that ignores its input and answers with a timer that emits once, cast
 * unchecked to R.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * This delays by limit, counted in seconds
 */
class RetryDelayMapper<T, R>(private val owner: RetryWhenFunction<*, *>) : Function<T, R> {
    override fun apply(throwableObservable: T & Any) =
            Observable.timer(owner.limit.toLong(), TimeUnit.SECONDS) as R
}
