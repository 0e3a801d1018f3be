/*
 * Completes the wrapped Rx emitter as soon as a token push result arrives, whatever that result
 * holds.
 */
package unnamed

import io.reactivex.CompletableEmitter

class FcmPushCompletion(private val emitter: CompletableEmitter) : (FcmTokenPusher.Result) -> Unit {

    override fun invoke(fcmPushResult: FcmTokenPusher.Result) {
        emitter.onComplete()
    }
}
