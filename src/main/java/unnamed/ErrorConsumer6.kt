/*
 * Prints the received error's stack trace, then clears the owner's remoteStream.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer6<T : Any>(private val owner: ChatReadCountRepository) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).printStackTrace()
        owner.remoteStream = null
    }
}
