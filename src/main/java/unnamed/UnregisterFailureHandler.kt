package unnamed

/**
 * Dropping the device's push token failed: the caller is told why.
 */
class UnregisterFailureHandler(private val registrar: FcmTokenRegistrarImpl, private val onResult: (FcmTokenPusher.Result) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = onResult(FcmTokenPusher.Result.Failure(error))
}
