/*
 * Reacts to any throwable by showing the unknown error code on the owner's view.
 */
package unnamed

class UnknownErrorHandler(private val owner: ProfileOwner) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = owner.view.showError(ErrorCode.UNKNOWN)
}
