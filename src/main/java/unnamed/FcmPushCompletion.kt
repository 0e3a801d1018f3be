package unnamed

import io.reactivex.CompletableEmitter

class FcmPushCompletion(private val emitter: CompletableEmitter) : (FcmTokenPusher.FcmPushResult) -> Unit {

    /**
     * Completes the emitter whatever the push result holds; the result is never inspected.
     */
    override fun invoke(fcmPushResult: FcmTokenPusher.FcmPushResult) {
        emitter.onComplete()
    }
}
