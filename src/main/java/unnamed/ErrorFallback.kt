package unnamed

import io.reactivex.functions.Consumer

/**
 * A failed fetch of the read counts drops the shared remote stream, so the next request asks the
 * server again instead of replaying the failure.
 */
class ErrorFallback(private val repository: ChatReadCountRepository) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        repository.remoteStream = null
    }
}
