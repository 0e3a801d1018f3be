/*
 * Ignores the emitted room and user pair and returns every message currently held in the source's
 * message cache.
 */
package unnamed

import io.reactivex.functions.Function

internal class ResultSelector(private val source: CachedMessagesFetcher) : Function<Pair2<Room, List<RoomUser>>, List<RoomMessage>> {
    override fun apply(it: Pair2<Room, List<RoomUser>>): List<RoomMessage> {
        return source.messageCache.getAllCachedMessages()
    }
}
