/*
 * Two-argument predicate over color sources that returns false for every pair.
 */
package unnamed

object AlwaysUnequalPredicate : Function2<BaseColorSource, BaseColorSource, Boolean> {
    override fun invoke(first: BaseColorSource, second: BaseColorSource) = false
}
