package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Departments by index as they are written to the database; DepartmentInfoCache reads them.
 */
object DepartmentCache {
    val departments = ConcurrentHashMap<Long, DepartmentInfo>()

    @JvmStatic
    fun put(index: Long, department: DepartmentInfo) {
        departments[index] = department
    }
}
