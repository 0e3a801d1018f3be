package unnamed

/**
 * The server dropped the device's push token: the caller is told.
 */
class UnregisterSuccessHandler(private val registrar: FcmTokenRegistrarImpl, private val onResult: (FcmTokenPusher.Result) -> Unit) : () -> Unit {
    override fun invoke() = onResult(FcmTokenPusher.Result.Success)
}
