/*
 * Loads recent feeds from the local database and from the network, and returns both as one stream
 * of lists in which the cached list may come before the network list. The network list is sorted
 * and written to disk by FeedCacheConsumer type 1. The disk list gets its stored files and
 * thumbnails from type 0. TakeUntilMerger shares one network subscription and drops cache output
 * once network data arrives. Every list that is emitted is then filled in place with user, display
 * status, tag and department data.
 */
package unnamed

import android.database.Cursor
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.FeedInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ThumbnailInfo
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import net.sqlcipher.SQLException

class RecentFeedsLoader(
        private val feedRepository: FeedRepository,
        private val userRepository: UserInfoRepository,
        private val departmentRepository: DepartmentInfoRepository,
        private val database: EstDatabase) : UseCase<List<FeedInfo>, RecentFeedsLoader.Params> {

    override fun execute(parameter: Params): Observable<List<FeedInfo>> {
        // The disk read runs lazily on subscription. An empty result completes without emitting,
        // and a non-empty one is filled with files before it moves on; with useDisk false the
        // cache side is simply empty.
        val fromCache: Maybe<List<FeedInfo>> = if (parameter.useDisk) Single
                .fromCallable { database.getDiskFeeds(parameter.count) }
                .filter(NonEmptyFilter)
                .doOnSuccess(FeedCacheConsumer(0, this))
        else Maybe.empty()

        // toSortedList orders feeds by FeedInfo's natural ordering. Because onErrorResumeNext
        // comes after doOnSuccess, a failed request or a failed disk write ends the network side
        // empty instead of erroring, which leaves only cached feeds.
        val fromNetwork = feedRepository.feedApi.getFeeds(parameter.count, 0, null, null, null, null, null, null, null)
                .flatMapObservable { Observable.fromIterable(it) }
                .toSortedList()
                .doOnSuccess(FeedCacheConsumer(1, this))
                .toMaybe()
                .onErrorResumeNext(Maybe.empty())

        return fromNetwork
                .toObservable()
                .publish(TakeUntilMerger(fromCache))
                .doOnNext {
                    // Fill user info
                    val userKeys = ArrayList<UserCacheKey>(it.size)
                    for (feed in it) {
                        userKeys.add(UserCacheKey(feed.userId, feed.teamId))
                    }
                    // Converting to a set means each distinct user and team pair is fetched once,
                    // in one batch call.
                    val userCollections = userRepository.getLocalUsers(userKeys.toSet())
                    for (feed in it) {
                        feed.userInfo = userCollections.get(UserCacheKey(feed.userId, feed.teamId))
                        // Display status is queried once per feed, even when feeds share a team.
                        feed.userInfo.displayStatus = database.getDisplayStatusForTeam(feed.teamId)

                        // Process tags
                        if (!ViewUtils.isEmpty(feed.tagFeeds)) {
                            feed.parseFeedIds(feed.tagFeeds)
                        }
                        if (!ViewUtils.isEmpty(feed.tagUsers)) {
                            feed.parseUserIds(feed.tagUsers)
                        }
                    }

                    // Fill user department info
                    val departmentKeys = ArrayList<Long>(it.size)
                    it.forEach { departmentKeys.add(it.userInfo.createdAt) }
                    // Each distinct key is looked up once through the set, and the results are
                    // mapped back onto every feed below.
                    val departmentCollections = departmentKeys.toSet().associateWith { departmentRepository.findDepartmentInfo(it) }
                    it.forEach { it.userInfo.department = departmentCollections[it.userInfo.createdAt] as DepartmentInfo? }
                }
    }


    data class Params(val count: Int, val useDisk: Boolean)

    /**
     * Cache results pass through only until the network emits; after that, the network list is
     * what subscribers see.
     */
    class TakeUntilMerger(private val fromCache: Maybe<List<FeedInfo>>) : Function<Observable<List<FeedInfo>>, Observable<List<FeedInfo>>> {

        override fun apply(network: Observable<List<FeedInfo>>): Observable<List<FeedInfo>> {
            return fromCache
                    .toObservable()
                    .takeUntil(network)
                    .mergeWith(network)
        }
    }

    /**
     * type selects the work: 0 loads files and thumbnails into feeds read from disk, 1 persists a
     * fresh network list. The Any value is cast unchecked to a feed list.
     */
    class FeedCacheConsumer(private val type: Int,
                            private val observer: RecentFeedsLoader) : Consumer<Any> {

        override fun accept(it: Any) {
            when (type) {
                0 -> {
                    for (feed in it as List<FeedInfo>) {
                        feed.files = observer.database.getFeedFiles(feed)
                        for (i in feed.files) {
                            // Read the cached thumbnail of the file
                            val sqliteDatabase = observer.database.sqliteDatabase
                            // Each file's thumbnail read runs in its own transaction.
                            sqliteDatabase.beginTransaction()
                            var cursor: Cursor? = null
                            var thumbnail: ThumbnailInfo? = null
                            try {
                                // Any query failure is printed and leaves cursor null, which makes
                                // the thumbnail null rather than aborting the loop.
                                try {
                                    cursor = sqliteDatabase.query(false, "FileThumb", null, "feed_file_id = ?",
                                            arrayOf(i.id.toString()), null, null, null, null)
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace()
                                } catch (e: IllegalArgumentException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Only the first matching row is used; no row gives a null
                                // thumbnail.
                                thumbnail = if (cursor != null && cursor.moveToFirst()) ThumbnailInfo(cursor) else null
                                sqliteDatabase.setTransactionSuccessful()
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            } finally {
                                sqliteDatabase.endTransaction()
                                cursor?.close()
                            }
                            i.thumbnail = thumbnail
                        }
                    }
                }

                1 -> {
                    it as List<FeedInfo>
                    // Every existing Feed row is deleted before the insert transaction starts, so
                    // after a successful write the table holds just this list.
                    val sqliteDatabase = observer.database.sqliteDatabase

                    // Cache feeds to disk
                    sqliteDatabase.delete("Feed", null, null)
                    sqliteDatabase.beginTransaction()
                    try {
                        for (feed in it) {
                            sqliteDatabase.insert("Feed", null, ContentValuesMapper.toContentValues(feed))
                        }
                        // When an SQLException skips this call, endTransaction rolls back all
                        // inserts of the batch.
                        sqliteDatabase.setTransactionSuccessful()
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    } finally {
                        sqliteDatabase.endTransaction()
                    }

                    // Cache files and their thumbnails to disk
                    val thumbnails = ArrayList<FileInfo>()
                    // Files from all feeds are written one by one, each in its own transaction, so
                    // one failed row does not undo the others.
                    for (i in it) {
                        thumbnails.addAll(i.files)
                    }
                    for (thumb in thumbnails) {
                        sqliteDatabase.beginTransaction()
                        try {
                            // 5: replace on conflict
                            sqliteDatabase.insertWithOnConflict("FileInfo", null, ContentValuesMapper.toContentValues(thumb), 5)
                            sqliteDatabase.setTransactionSuccessful()
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        } finally {
                            sqliteDatabase.endTransaction()
                        }
                        // A file without a thumbnail writes no FileThumb row.
                        if (thumb.thumbnail != null) {
                            sqliteDatabase.beginTransaction()
                            try {
                                sqliteDatabase.insertWithOnConflict("FileThumb", null,
                                        ContentValuesMapper.toContentValues(thumb.id, thumb.thumbnail), 5)
                                sqliteDatabase.setTransactionSuccessful()
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            } finally {
                                sqliteDatabase.endTransaction()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used on the disk read so that an empty cache emits nothing ahead of network results.
     */
    object NonEmptyFilter : Predicate<List<*>> {

        override fun test(it: List<*>): Boolean {
            return !it.isEmpty()
        }
    }
}
