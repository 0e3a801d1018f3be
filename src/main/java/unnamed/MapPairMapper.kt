/*
 * Casts the input to a pair of maps, fetches the team's users for both maps, and applies e with a
 * UserReadMapper built from the same maps.
 */
package unnamed

import io.reactivex.functions.Function

class MapPairMapper<T, R>(
    private val useCase: GetFeedReadAndUnreadUsers,
    private val param: GetFeedReadAndUnreadUsers.Parameter
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // A non-Pair input throws ClassCastException, but the key and value types of the maps are
        // not checked.
        val pair = t as Pair<Map<*, *>, Map<*, *>>
        return pair.run {
            useCase
                .fetchUsers(param.teamIndex, first, second)
                .e(UserReadMapper(first, second))
        }
    }
}
