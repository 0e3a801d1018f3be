/*
 * Sends chat messages through the chat repository and pushes each outcome as a Result on stream.
 * Requests with keepInOrder go onto a concurrent queue and are sent through loopActually, which
 * runs under the instance lock with isLooping as its flag; other requests are sent at once.
 * clearQueue empties the queue, resets the flag and marks sending messages as failed.
 */
package unnamed

import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class ChatMessageSender(
    chatRepository: ChatRepository,
    private val sendingChatRepository: SendingRepository,
    roomRepository: RoomRepository,
    val composer: SingleTransformer<Long, Long>
){
    val createMessage = CreateMessage(
        chatRepository,
        sendingChatRepository,
        roomRepository
    )
    val disposables = CompositeDisposable()
    val messageQueue = ConcurrentLinkedQueue<CreateMessage.Params>()
    val isLooping: AtomicBoolean = AtomicBoolean(false)

    val stream = PublishSubject.create<Result>()

    data class Request(
        val parameter: CreateMessage.Params,
        val keepInOrder: Boolean
    )

    /**
     * Under the lock, sets the flag and sends one polled message; on an empty queue the elvis
     * branch clears the flag instead, so each call sends at most one message.
     */
    fun loopActually() {
        synchronized(this) {
            isLooping.getAndSet(true)
            // Sends the next queued message, or stops looping when the queue is empty
            messageQueue.poll()?.run(::sendActually) ?: isLooping.getAndSet(false)
        }
    }

    /**
     * The room update, last-read update and sent or failed marking all run before composer is
     * applied. A success becomes Result.Success with the returned id, errors go through
     * ThrowableToErrorMapper, and the result is pushed to stream.
     */
    private fun sendActually(parameter: CreateMessage.Params) {
        createMessage.chatRepository.sendMessage(parameter.message)
            .doOnSuccess { createMessage.updateRoom(parameter) }
            .doOnSuccess(LastReadUpdater<Long>(createMessage, parameter))
            .doOnSuccess { createMessage.markSent(parameter, it) }
            .doOnError { createMessage.markFailed(parameter) }
            .compose(composer)
            .map<Result> { Result.Success(it) }
            .cast(Result::class.java)
            .onErrorReturn(ThrowableToErrorMapper)
            .run { subscribeBy(onSuccess = { stream.onNext(it) }) }
            .run(disposables::add)
    }

    fun sendMessage(request: Request) {
        if(request.keepInOrder) {
            messageQueue.add(request.parameter)
            if(!isLooping.get())
                loopActually()
        } else {
            sendActually(request.parameter)
        }
    }

    fun clearQueue() {
        messageQueue.clear()
        isLooping.getAndSet(false)
        // Errors from the bulk update become 0L, so this subscription ends without error, and it
        // is not added to disposables.
        sendingChatRepository.updateAllSendingMessageToFail()
            .compose(composer)
            .onErrorReturnItem(0L)
            .subscribe()
    }

    sealed class Result {
        class Success(val messageId: Long): Result()
        class Failure(val throwable: Throwable): Result()
    }
}
