/*
 * Serves the signed-in user's profile from a memory field, the local database or the server, and
 * each read method uses its own fallback order. Only getNewProfile writes the database, while
 * database reads and server fetches both refill memory, and clear empties memory alone.
 */
package unnamed

import unnamed.EstDatabase
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object MyProfileRepository {

    private var userCache: UserInfo? = null

    private val db: EstDatabase get() = EstDatabase.getDatabase()
    private var api: ApiClient = ApiClient.getInstance()


    fun getAnyProfile(): Single<UserInfo> {
        // A callable that returns null makes fromCallable complete empty, so the chain falls
        // through to the next source.
        val memoryCache = Maybe.fromCallable<UserInfo> { userCache }
        val diskCache = Maybe.fromCallable { db.myProfile }
                .doOnSuccess { userCache = it }
                .toObservable()
        val onlineCache = getNewProfile().toObservable()
        // concat subscribes to the sources in order and firstOrError stops at the first profile,
        // so the server is called only when both caches are empty.
        return memoryCache.toObservable()
                .concatWith(diskCache)
                .concatWith(onlineCache)
                .firstOrError()
    }




    fun getCachedProfile(): Single<UserInfo> {
        val memoryCache = Maybe.fromCallable<UserInfo> { userCache }
        val diskCache = Maybe.fromCallable { db.myProfile }
                .doOnSuccess { userCache = it }
        // If neither cache holds a profile, toSingle fails with NoSuchElementException and the
        // server is not asked.
        return memoryCache
                .switchIfEmpty(diskCache)
                .toSingle()
    }


    /** The profile from the server (getNewProfile), loaded off the main thread. */
    fun getUserInfo(): Single<UserInfo> = getNewProfile().subscribeOn(Schedulers.io())

    fun getNewProfile(): Single<UserInfo> {
        return api.authApi.getMyInfo(true)
                .doOnSuccess { db.saveMyProfile(it) }
                .doOnSuccess {
                    it.teams.let { teams ->
                        if (teams.size > 1) {
                            teams.sortWith(TeamComparator())
                        }
                    }
                    userCache = it
                }
    }

    fun getProfile(): Observable<UserInfo> {
        val diskCache = Maybe.fromCallable { db.myProfile }.toObservable()
        val onlineCache = getNewProfile().toObservable()
        // publish shares one server call: the disk profile is emitted only until the server
        // answers, then the fresh profile follows.
        return onlineCache.publish { o ->
            diskCache.takeUntil(o).mergeWith(o)
        }
    }

    fun clear() {
        userCache = null
    }
}
