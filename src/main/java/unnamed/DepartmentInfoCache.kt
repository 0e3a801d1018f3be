package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo

/**
 * Looks up the departments DepartmentCache holds.
 */
object DepartmentInfoCache {
    @JvmStatic
    fun find(index: Long): DepartmentInfo? = DepartmentCache.departments[index]
}
