/*
 * Loads team users from the local database, wrapping each lookup in an RxJava Maybe or Single
 * built with fromCallable, so each query runs only when the caller subscribes. Lookups that miss
 * fall back either to a team-and-user database query or to placeholder users built from the
 * context. List results are padded this way so that each requested index gets an entry.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Maybe
import io.reactivex.Single

class UserInfoRepository(
        val context: Context,
        val api: ApiClient,
        val db: EstDatabase
) {
    /**
     * Matches team, user and organization together, and falls back to a lookup by team and user
     * alone when that finds nothing; a null result makes the Maybe complete empty.
     */
    fun getDatabaseUserInOrg(teamIndex: Long, userIndex: Long, orgIndex: Long): Maybe<UserInfo> {
        return Maybe.fromCallable {
            EstDatabase.getInstance().ensureOpen()
            var cur: Cursor? = null
            // A failing query is only printed, so cur stays null and null is passed on to
            // usersFromCursor.
            try {
                cur = db
                    .getSqlDatabase()
                    .query(
                        false,
                        "UserInfo",
                        null,
                        "team_index = ? AND idx = ? AND organization_index = ?",
                        arrayOf(
                            teamIndex.toString(),
                            userIndex.toString(),
                            orgIndex.toString()
                        ),
                        null,
                        null,
                        null,
                        null
                    )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val user = db.usersFromCursor(cur).firstOrNull()


            val result = if (user == null) {
                db.getUserFromDatabase(teamIndex, userIndex)
            } else {
                user
            }

            // The cursor is closed once usersFromCursor has read its rows and the fallback has
            // run.
            cur?.close()
            return@fromCallable result
        }

    }

    fun getDatabaseUsersFilled(teamIndex: Long, userIndices: List<Long>): Single<List<UserInfo>> {
        return getDatabaseUsers2(teamIndex, userIndices).map {
            fillMissingUsers(teamIndex, userIndices, it)
        }
    }


    /**
     * Builds a placeholder user for the given indices without reading the database.
     */
    open fun getDefaultUser(teamIndex: Long, userIndex: Long): Single<UserInfo> {
        return Single.fromCallable {
            UserInfo.createUnknown(context, teamIndex, userIndex)
        }
    }

    open fun getDatabaseUser(teamIndex: Long, userIndex: Long): Maybe<UserInfo> {
        return Maybe.fromCallable {
            db.getUserFromDatabase(teamIndex, userIndex)
        }
    }

    // The cache step never yields a user, so the result always comes from the database.
    open fun getConcurrentUser(teamIndex: Long, userIndex: Long): Maybe<UserInfo> {
        return Maybe.fromCallable<UserInfo> {
            UserInfoCache.getCurrentUser()
            null
        }
                .switchIfEmpty(getDatabaseUser(teamIndex, userIndex))
    }

    open fun getDatabaseUsers2(teamIndex: Long, userIndices: List<Long>): Single<List<UserInfo>> {
        return Single.fromCallable { db.getUsersFromDatabase(teamIndex, userIndices) }
    }

    /**
     * Fills the user list with placeholder users for indices that have no user.
     */
    fun fillMissingUsers(teamIndex: Long, indices: List<Long>, users: List<UserInfo>): List<UserInfo> {
        // When the counts match, the users are returned as they are, with no reordering to follow
        // indices.
        return if (indices.size == users.size) return users
        else {
            // Users are keyed by their index, so the output follows the order of indices; for
            // example, indices 5, 7 and 9 with users for 5 and 9 give user 5, an unknown user for
            // 7, and user 9.
            val remembered = users.associateBy { info -> info.index }
            indices.map { userIndex ->
                remembered[userIndex] ?: UserInfo.createUnknown(context, teamIndex, userIndex)
            }
        }
    }

    open fun getLocalUsers(userCacheKeys: Set<UserCacheKey>): Map<UserCacheKey, UserInfo> {
        // Runs one database lookup per key, and each key maps to the user found for its team and
        // user index.
        return userCacheKeys.associateBy({ it }, { db.getUserFromDatabase(it.teamIndex, it.userIndex) })
    }
}
