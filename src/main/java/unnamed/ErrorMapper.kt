/*
 * A Throwable callback that ignores every error it receives.
 */
package unnamed

internal object ErrorMapper : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
    }
}
