/*
 * Bridges a push-result callback into a Single: Success completes it with true, and Failure errors
 * it with the failure's throwable, so false is never emitted.
 */
package unnamed

import io.reactivex.SingleEmitter
import unnamed.FcmTokenPusher.Result as FcmPushResult
import kotlin.jvm.internal.Lambda

internal class ResultCallbackAdapter(private val emitter: SingleEmitter<Boolean>) :
    Lambda<Unit>(1), Function1<FcmPushResult, Unit> {
    override fun invoke(result: FcmPushResult) {
        when (result) {
            is FcmPushResult.Success -> emitter.onSuccess(true)
            is FcmPushResult.Failure -> emitter.onError(result.throwable)
        }
    }
}
