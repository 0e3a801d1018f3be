/*
 * Forwards every throwable it is invoked with to the owner's onError handler.
 */
package unnamed

class ErrorConsumer2(private val owner: ProfileOwner) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        owner.onError(throwable)
    }

}
