package unnamed

import io.reactivex.functions.Function

object ThrowableToErrorMapper : Function<Throwable, RequestResult.Result> {

    /**
     * Every error, whatever its type, becomes Failure carrying that throwable.
     */
    override fun apply(t: Throwable): RequestResult.Result = RequestResult.Result.Failure(t)
}
