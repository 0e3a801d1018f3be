package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * A bookmark folder with its sub-folders (by name or path) and bookmarked users. The root "/" has
 * index 0; every other folder gets the next negative index, so folder and department indices never
 * meet.
 */
class BookmarkNode @JvmOverloads constructor(
    @JvmField var path: String,
    @JvmField val parentId: Long,
    @JvmField val depthFromRoot: Int = 0
) {
    @JvmField val name: String = path
    @JvmField val parentIndex: Long = parentId
    @JvmField val index: Long = if (path == "/") 0L else --lastIndex
    @JvmField val id: Long = index
    @JvmField val children: MutableMap<String, BookmarkNode> = LinkedHashMap()
    @JvmField var users: MutableList<UserInfo> = ArrayList()

    /** Moves the folder to another path (a rename); the caller re-keys its maps. */
    fun setPath(newPath: String) {
        path = newPath
    }

    companion object {
        private var lastIndex = 0L

        /** Restarts the folder indices for a new tree. */
        @JvmStatic fun clear() {
            lastIndex = 0L
        }

        @JvmStatic fun clearCache() = clear()
    }
}
