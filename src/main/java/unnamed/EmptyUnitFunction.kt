/*
 * No-argument function object that does nothing and returns Unit.
 */
package unnamed

object EmptyUnitFunction : Function0<Unit> {
    override fun invoke() = Unit
}
