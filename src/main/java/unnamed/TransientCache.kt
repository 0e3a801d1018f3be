package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo

/**
 * The department subtrees and users kept beside parcelled departments (DepartmentInfo's caches).
 */
object TransientCache {
    fun clear() {
        DepartmentInfo.childrenCache.clear()
        DepartmentInfo.usersCache.clear()
    }

    @JvmStatic
    fun reset() {
        clear()
    }
}
