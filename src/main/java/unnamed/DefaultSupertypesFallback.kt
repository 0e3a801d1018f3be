/*
 * Returns a new state whose supertype is only the recursion placeholder, whatever the flag.
 */
package unnamed

object DefaultSupertypesFallback: (Boolean) -> AbstractSupertypeHolder.SupertypesState {

    override fun invoke(p: Boolean) : AbstractSupertypeHolder.SupertypesState {
        return AbstractSupertypeHolder.SupertypesState(listOf(PlaceholderTypes.recursionPlaceholder))
    }
}
