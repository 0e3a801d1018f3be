/*
 * Loads teams and feed groups from the server API or the local SQLCipher database, and keeps the
 * local copy in step. Network reads write their results to the database before emitting them.
 * Local reads reattach thumbnails, which are stored apart from the feed group rows. The all-teams
 * network load fetches each team's license and then its feed groups on the computation scheduler,
 * so results arrive in any order and are sorted by team before being returned as an ordered map.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.sqlcipher.SQLException
import org.json.JSONException
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

class FeedGroupRepository(private val api: ApiClient,
                          private val db: EstDatabase) {

    /**
     * Completes empty when the database returns null for this index; description is filled with
     * the team name, not a group description.
     */
    fun getFeedGroupFromLocal(feedGroupIndex: Long) =
            Maybe.fromCallable {
                db.getFeedGroup(feedGroupIndex)
            }.doOnSuccess {
                it.thumbnail = db.getFeedGroupThumbnail(it.teamId, it.feedGroupId)
                it.description = db.getTeamName(it.teamId)
            }

    /**
     * The group and its thumbnail are stored first, then description is set to the team name on
     * the emitted object only.
     */
    fun getFeedGroupFromNetwork(feedGroupIndex: Long) =
            api.getFeedGroupInfo(feedGroupIndex)
                    .doOnSuccess {
                        db.putFeedGroups(listOf(it))
                        it.thumbnail?.let { thumbnail ->
                            db.putFeedGroupThumbnail(it.teamId, it.feedGroupId, thumbnail)
                        }
                    }
                    .doOnSuccess {
                        it.description = db.getTeamName(it.teamId)
                    }

    /**
     * Completes without a value when there are no teams. The per-team loads here run
     * synchronously, so the LinkedHashMap keeps the sorted team order.
     */
    fun getTeamFeedsAllFromLocal() =
                Maybe.fromCallable { db.getTeams() }
                        .map { it.sortedWith(SortOrders.teamAscComparator()) }
                        .filter { it.isNotEmpty() } // 리스트가 없다면 success emit하지 않는다.
                        .flatMapObservable { Observable.fromIterable(it) }
                        .flatMapMaybe { teamInfo ->
                            getFeedGroupsFromLocal(teamInfo)
                                    .map(FeedGroupTeamAttach(teamInfo))
                        }
                        .toList()
                        .map { LinkedHashMap(it.toMap()) }

    /**
     * Deleted teams are purged locally before the per-team work, and a failed license call falls
     * back through HttpErrorFallback instead of failing the chain. With no teams the filter
     * empties the stream and toSortedList emits an empty list, giving an empty map.
     */
    fun getTeamFeedsAllFromNetwork(): Single<LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>> {

        val teamLicenseListSort = SortOrders.teamAscComparator()
        return api.getTeams()
                .map(TeamInfoListMapper2)
                .map(TeamsFilter)
                .doOnSuccess(DeletedTeamChecker(this)) //삭제된 팀 삭제
                .filter { it.isNotEmpty() }
                .flatMapObservable { Observable.fromIterable(it) }
                .flatMapSingle { teamInfoItem ->
                    api.getTeamLicense(teamInfoItem.index)
                            .doOnSuccess(TeamLicenseFetcher(this, teamInfoItem))
                            .onErrorReturn(HttpErrorFallback)
                            .map(TeamLicenseMerger(teamInfoItem))
                            .subscribeOn(Schedulers.computation())
                }
                .flatMapMaybe { teamInfo ->
                    getFeedGroupsFromNetwork(teamInfo.index)
                            .map(TeamFeedGroupAttach(teamInfo))
                            .subscribeOn(Schedulers.computation())
                }
                .toSortedList { p1, p2 -> teamLicenseListSort.compare(p1.first, p2.first) }
                .map { LinkedHashMap(it.toMap()) }
    }

    /**
     * All the user's feed groups, of every team, in team order.
     */
    fun getFeedGroups(): Single<List<FeedGroupInfo>> =
            getTeamFeedsAllFromNetwork().map { teams -> teams.values.flatten() }

    /**
     * Nothing is written until the Completable is subscribed.
     */
    fun putFeedGroupToLocal(feedGroupInfo: FeedGroupInfo) =
            Completable.fromCallable {
                db.putFeedGroups(listOf(feedGroupInfo))
            }

    fun getLocalAllFixedFeedGroups(): Maybe<List<Long>> =
        Maybe.fromCallable {
            db.getAllFixedFeedGroups()
        }

    fun getAllFeedGroupFavoritesFromLocal(): Maybe<ArrayList<Long>> {
        return Maybe.fromCallable { db.getAllFeedGroupFavorites() }
                .map { ArrayList(it) }
    }

    /**
     * Reads one thumbnail per group from the database, then sorts the copy with
     * FeedGroupAscComparator.
     */
    fun getFeedGroupsFromLocal(team: TeamInfo): Maybe<ArrayList<FeedGroupInfo>> {
        return Maybe.fromCallable {
            db.getFeedGroups(team.index)
        }.doOnSuccess { feedGroups ->
            feedGroups.forEach {
                it.thumbnail = db.getFeedGroupThumbnail(it.teamId, it.feedGroupId)
            }
        }.map { ArrayList(it) }
                .doOnSuccess { Collections.sort(it, FeedGroupAscComparator()) }
    }

    fun getFeedGroupsFromNetwork(teamIndex: Long): Maybe<ArrayList<FeedGroupInfo>> =
            api.edgeApi.getFeedGroups(teamIndex)
                    .map {
                        ApiClient.toFeedGroupList(it)
                    }
                    .doOnSuccess { feedGroups ->
                        Collections.sort(feedGroups, FeedGroupAscComparator())

                        // 기존 feedGroups 데이터 삭제
                        db.database.run {
                            // The delete runs in its own transaction, and any exception is only
                            // printed. If setTransactionSuccessful is not reached, endTransaction
                            // in the finally block leaves the delete uncommitted.
                            beginTransaction()
                            try {
                                delete("FeedGroup", "team = ? ", arrayOf(teamIndex.toString()))
                                setTransactionSuccessful()
                            } catch (se: SQLException) {
                                se.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                endTransaction()
                            }
                        }

                        // The new rows are written outside the delete's transaction.
                        db.putFeedGroups(feedGroups)
                        // Only groups that carry a thumbnail get a thumbnail row.
                        feedGroups.filter { it.thumbnail != null }.forEach {
                            db.putFeedGroupThumbnail(it.teamId, it.feedGroupId, it.thumbnail)
                        }
                    }
                    .doOnError {
                        // Only JSON and IO errors are logged. Every error then becomes an empty
                        // list through onErrorReturnItem, and an empty result does too through
                        // defaultIfEmpty, so subscribers never see an error here.
                        when(it) {
                            is JSONException -> it.printStackTrace()
                            is IOException -> it.printStackTrace()
                            else -> {}
                        }
                    }
                    .toMaybe()
                    .onErrorReturnItem(ArrayList<FeedGroupInfo>())
                    .defaultIfEmpty(ArrayList<FeedGroupInfo>())

}
