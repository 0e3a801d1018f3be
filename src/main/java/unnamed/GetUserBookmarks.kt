/*
 * Fetches bookmarks from the API and keeps only the first entry for each path. It then turns each
 * entry into a UserBookmark whose users are read from the local database. Only users whose status
 * is "approval" are kept.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.UserBookmarkData
import com.dorvira.teamup.api.retrofit.response.UserData
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class GetUserBookmarks(
    private val restApi: ApiClient,
    private val userRepository: UserInfoRepository
) : SingleUseCase<List<UserBookmark>, Unit> {

    override fun execute(parameter: Unit): Single<List<UserBookmark>> = restApi.authApi.userBookmarks
        .map(DistinctByName)
        .map { bookmarkDataList: List<UserBookmarkData> ->
            bookmarkDataList.map { bookmarkData: UserBookmarkData ->

                val userList = mutableListOf<UserInfo>()
                // A null users list gives a bookmark with an empty list; the surviving users keep
                // the API's order.
                bookmarkData.users?.forEach { userData: UserData ->
                    val userInfo = userRepository.db.getUser(userData.teamIndex, userData.userIndex)
                    if (userInfo.status == "approval") {
                        userList.add(userInfo)
                    }
                }

                UserBookmark(
                    path = bookmarkData.path,
                    users = userList
                )
            }
        }

    object DistinctByName: Function<List<UserBookmarkData>, List<UserBookmarkData>> {
        override fun apply(it: List<UserBookmarkData>): List<UserBookmarkData> {
            val userSet = hashSetOf<String>()
            // HashSet.add returns false for a path already seen, so paths a, b, a keep only the
            // first two entries, in order.
            return it.filter { userSet.add(it.path) }
        }
    }
}
