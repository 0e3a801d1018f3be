/*
 * Reacts to any throwable by showing an unknown send error on the owner's splash fragment.
 */
package unnamed

internal class BlockStateErrorHandler(val owner: IntentShareHandler) : LambdaBase2<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = (owner.view as SplashFragment).showError(ChatSendError.UNKNOWN)
}
