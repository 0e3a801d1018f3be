/*
 * Returns true only when first and second equal state.first and state.second respectively, using
 * equals.
 */
package unnamed

class PairMatchPredicate(private val state: ViewModelState) : Function2<BaseColorSource, BaseColorSource, Boolean> {
    override fun invoke(first: BaseColorSource, second: BaseColorSource): Boolean {
        return first == state.first && second == state.second
    }
}
