package unnamed

import io.reactivex.SingleEmitter

/**
 * Success always emits true; failure forwards its throwable. False is never emitted.
 */
class AuthResultHandler(private val callback: SingleEmitter<Boolean>) : (FcmPush.FcmPushResult) -> Unit {
    override fun invoke(result: FcmPush.FcmPushResult) {
        when (result) {
            is FcmPush.FcmPushResult.Success -> callback.onSuccess(true)
            is FcmPush.FcmPushResult.Failure -> callback.onError(result.throwable)
        }
    }
}
