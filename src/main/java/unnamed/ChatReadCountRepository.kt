/*
 * Supplies a room's read counts as a Single: empty for closed rooms, otherwise a remote request or
 * a deferred local database read. The remote Single is built with cache(), so its request runs at
 * most once and all subscribers share its result. On error it emits the local counts instead.
 */
package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ChatReadCountRepository(
    val roomInfo: RoomInfo,
    val database: EstDatabase,
    private val restApi: ApiClient
) {
    val teamIndex = roomInfo.teamId
    val roomIndex = roomInfo.roomId
    private val read = 1

    var cache: ChatReadCounts? = null
    var remoteStream: Single<ChatReadCounts>? = null

    /**
     * The fallback passed to onErrorReturnItem is computed while the chain is assembled, so
     * building a remote stream already reads the database into cache.
     */
    fun loadReadCounts(clearCache: Boolean): Single<ChatReadCounts> =
        when {
            roomInfo.isClosed ->
                Single.just(ChatReadCounts.empty)

            // Once built, the remote stream is reused on every later call with clearCache false;
            // clearCache true builds a new one.
            clearCache || remoteStream != null ->
                remoteStream?.takeUnless { clearCache } ?: restApi.edgeApi.getMessageStatus(
                    roomIndex, read
                ).subscribeOn(Schedulers.computation())
                    .map(MessageStatusMapper)
                    .doOnSuccess(CacheSetter(this))
                    .doOnError(ErrorConsumer6<Throwable>(this))
                    .onErrorReturnItem(getLocalReadCounts())
                    .cache()
                    .also {
                        remoteStream = it
                    }

            else -> Single.fromCallable(ResultCallable<ChatReadCounts>(this))
        }

    /**
     * Reads the database only while cache is null, then keeps returning that value.
     */
    fun getLocalReadCounts() = cache ?: ChatReadCounts(
        database.getChatReadCount(teamIndex, roomIndex)
    ).also { cache = it }

    companion object {
        /** The repository's local read counts, as ResultCallable reads them. */
        @JvmStatic
        fun fetchLocalReadCounts(repository: ChatReadCountRepository) = repository.getLocalReadCounts()
    }
}
