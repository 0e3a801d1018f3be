/*
 * Returns a Single that runs DeleteTeams with the given ids and then emits the same list.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

class ListCacheMapper(private val cache: DeleteTeams) : Function<List<Long>, Any> {
    override fun apply(result: List<Long>): Any {
        return cache.execute(DeleteTeams.Param(result))
                .andThen(Single.just(result))
    }
}
