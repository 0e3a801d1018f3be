/*
 * Loads user bookmarks and turns their slash-separated paths into a tree of BookmarkNode under a
 * root at "/", then indexes every node by path in cachedMap. initBookmarkCache returns a
 * Completable, so the rebuild runs only when it is subscribed to and the bookmark source emits.
 * Each run replaces rootBookmark and cachedMap.
 */
package unnamed

import io.reactivex.Completable

class UserBookmarkCache {

    @JvmField var cachedMap: LinkedHashMap<String, BookmarkNode> = LinkedHashMap()
    var rootBookmark: BookmarkNode = BookmarkNode("/", 0L)


    fun initBookmarkCache(getUserBookMarks: GetUserBookmarks): Completable {

        return getUserBookMarks.execute(Unit)
                .flatMapCompletable {
                    val list: List<UserBookmark> = it

                    BookmarkNode.clearCache()

                    val tempCache: LinkedHashMap<Long, BookmarkNode> = LinkedHashMap()

                    rootBookmark = BookmarkNode("/", 0L)
                    list.forEach { userBookmark ->
                        val bookMarkList: List<String> = userBookmark.path.split("/").filter { it.isNotEmpty() }

                        var tempNode: BookmarkNode = rootBookmark
                        // One node is found or created per path segment; e.g. "/a/b" gives
                        // segments a and b and nodes "/a/" and "/a/b/".
                        bookMarkList.forEach { bookMark ->
                            tempNode = tempNode.children.getOrPut(tempNode.path+"$bookMark/") {
                                BookmarkNode(tempNode.path + "$bookMark/", tempNode.id).also { child ->
                                    tempCache[child.id] = child
                                }
                            }
                        }

                        // Bookmarks that share a path add their users to the same node.
                        tempNode.users.addAll(userBookmark.users)
                    }


                    cachedMap.clear()
                    cachedMap["/"] = rootBookmark
                    tempCache.forEach {
                        cachedMap[it.value.path] = it.value
                    }


                    return@flatMapCompletable Completable.complete()
                }

    }
}
