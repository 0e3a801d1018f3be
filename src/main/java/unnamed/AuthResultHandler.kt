/*
 * Bridges a FcmTokenPusher result into a SingleEmitter: success emits true, and failure emits the
 * failure's throwable as an error.
 */
package unnamed

import io.reactivex.SingleEmitter

class AuthResultHandler(private val callback: SingleEmitter<Boolean>) : (FcmTokenPusher.Result) -> Unit {
    override fun invoke(result: FcmTokenPusher.Result) {
        when (result) {
            is FcmTokenPusher.Result.Success -> callback.onSuccess(true)
            is FcmTokenPusher.Result.Failure -> callback.onError(result.throwable)
        }
    }
}
