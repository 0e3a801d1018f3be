package unnamed

import io.reactivex.functions.Function

object ChatPresenterErrorReturn : Function<Throwable, ChatMessageSender.Result> {
    override fun apply(throwable: Throwable): ChatMessageSender.Result = ChatMessageSender.Result.Failure(throwable)
}
