/*
 * Changes the user's department in place, setting its teamIndex and storing it, then returns the
 * same user; users without a department pass through unchanged.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class UserDepartmentMapper(val source : GetUserProfile, val departmentIndex : Long) : Function<UserInfo, UserInfo> {
    override fun apply(it: UserInfo): UserInfo {
        it.department?.apply {
            teamIndex = departmentIndex
            val departmentObj = source.departmentRepository
            val departmentIdx = index
            // The database save is keyed by departmentIndex, but the cache uses the department's
            // own index.
            departmentObj.getDatabase().saveDepartment(departmentIndex, this)
            DepartmentCache.put(departmentIdx,this)
        }
        return it
    }
}
