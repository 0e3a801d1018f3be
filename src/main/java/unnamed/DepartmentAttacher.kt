package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

/**
 * Fills a stored user's department with the full department stored under its index (the user
 * row keeps only a reference); a department that is not stored stays as it is.
 */
class DepartmentAttacher(private val source: GetUserProfile) : Function<UserInfo, UserInfo> {
    override fun apply(user: UserInfo): UserInfo {
        val department = user.department ?: return user
        GetUserProfile.getDepartmentRepository(source).findDepartmentInfo(department.index)?.let {
            user.department = it
        }
        return user
    }
}
