package unnamed

import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Registers the device's new push token with the server through the updater; completes when the
 * registration is done.
 */
class TokenRegisterFunction(private val updater: PushTokenUpdater) : Function<PushTokenUpdater.BlockNoticeResult, Completable> {
    override fun apply(result: PushTokenUpdater.BlockNoticeResult): Completable = updater.execute(result)
}
