/*
 * Builds a bookmark tree from the path and users entries emitted by GetUserBookmarks. It turns the
 * root's level into a UI list under one "favorite" TeamInfo key. Each emission clears
 * bookmarkCache, resets the tree and rebuilds it. Each path is split on "/" with empty segments
 * dropped, and nodes are reused through getOrPut, so entries sharing a prefix share nodes. Every
 * new node is cached by its index. The same TeamInfo-keyed map shape is what zipTeamInfoChildMap
 * merges with another source.
 */
package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.Collections

class UserBookmarkTree(private val context: Context) {

    private var rootBookmark = BookmarkNode("/", 0L)
    @JvmField val bookmarkCache = mutableMapOf<Long, BookmarkNode>()

    /**
     * Flattens one level only: the node's own users come first, then one DepartmentInfo per direct
     * child. Deeper descendants are not included.
     */
    fun mapBookmarkNodeToUIList(bookmarkNode: BookmarkNode): List<Any> {
        val userList = mutableListOf<Any>().apply {
            addAll(bookmarkNode.users)
        }
        val departList = bookmarkNode.children.map { set ->
            DepartmentInfo(set.value.index, set.value.name, set.value.parentIndex)
        }
        userList.addAll(departList)
        return userList
    }

    fun getUserBookmarkGroup(getUserBookMarks: GetUserBookmarks): Single<Map<TeamInfo, List<Any>>> {
        return getUserBookMarks.execute(Unit).map { list ->
            bookmarkCache.clear()
            BookmarkNode.clear()
            // rootBookmark is replaced rather than cleared, so a root handed out by an earlier
            // emission keeps its old tree.
            rootBookmark = BookmarkNode("/", 0L)
            list.map { userPath ->
                val pathList = userPath.path.split("/").filter { it.isNotEmpty() }
                var currentNode = rootBookmark
                // Example: "/A/B/" becomes ["A", "B"], which walks root→A→B and attaches the users
                // to B. An empty path attaches its users to the root itself.
                pathList.forEach { pathName ->
                    val nextNode = currentNode.children.getOrPut(pathName) {
                        BookmarkNode(pathName, currentNode.index).also { bookmarkCache[it.index] = it }
                    }
                    currentNode = nextNode
                }
                currentNode.users.addAll(userPath.users)
            }
            rootBookmark
        }.map {
            val list: List<Any> = mapBookmarkNodeToUIList(it)
            Collections.singletonMap<TeamInfo, List<Any>>(
                TeamInfo(context.getString(R.string.favorite), false), list
            )
        }
    }

    // Collects the users of the node and of all its descendants.
    fun getUserIndicesInBookmarkNode(bookmarkNode: BookmarkNode): List<UserInfo> {
        val indices = mutableListOf<UserInfo>()
        indices.addAll(bookmarkNode.users)
        // The walk is depth-first: the node's users come before its descendants', and duplicates
        // are kept.
        bookmarkNode.children.forEach { indices.addAll(getUserIndicesInBookmarkNode(it.value)) }
        return indices
    }

    fun zipTeamInfoChildMap(
        src1: Single<Map<TeamInfo, List<Any>>>,
        src2: Single<Map<TeamInfo, List<Any>>>
    ): Single<Map<TeamInfo, List<Any>>> {
        // Emits only once both sources succeed; an error from either one fails the zipped Single.
        return Single.zip(src1, src2, BookmarkMapMerger)
    }

    private object BookmarkMapMerger :
        BiFunction<Map<TeamInfo, List<Any>>, Map<TeamInfo, List<Any>>, Map<TeamInfo, List<Any>>> {
        override fun apply(
            t1: Map<TeamInfo, List<Any>>,
            t2: Map<TeamInfo, List<Any>>
        ): Map<TeamInfo, List<Any>> {
            // t2 is put after t1, so for an equal TeamInfo key the list from t2 replaces the one
            // from t1.
            return mutableMapOf<TeamInfo, List<Any>>().apply {
                putAll(t1)
                putAll(t2)
            }
        }
    }
}
