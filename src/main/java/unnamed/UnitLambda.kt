/*
 * A single shared no-argument function that does nothing and returns Unit.
 */
package unnamed

object UnitLambda : () -> Unit {
    override fun invoke() = Unit
}
