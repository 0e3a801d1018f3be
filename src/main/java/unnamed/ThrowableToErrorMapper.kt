/*
 * Turns any error into a failure result that carries the same throwable.
 */
package unnamed

import io.reactivex.functions.Function

object ThrowableToErrorMapper : Function<Throwable, ChatMessageSender.Result> {

    override fun apply(t: Throwable): ChatMessageSender.Result = ChatMessageSender.Result.Failure(t)
}
