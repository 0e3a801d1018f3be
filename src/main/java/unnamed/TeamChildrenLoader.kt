/*
 * Turns a department's child info into one list of its sub-departments and users, loaded from the
 * repository. Each kind is loaded only when its field in teamChildren is non-null. The
 * DEPARTMENTS_FIRST build flag decides only which kind comes first.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.TeamChildInfo
import com.dorvira.teamup.hshi.BuildConfig
import io.reactivex.functions.Function

class TeamChildrenLoader(
    private val repository: TeamRepository,
    private val department: DepartmentInfo
) : Function<TeamChildInfo, ArrayList<Any>> {
    override fun apply(teamChildren: TeamChildInfo): ArrayList<Any> {
        val result = ArrayList<Any>()
        // When the flag is false, departments come before users; when it is true, users come
        // first. For example, two departments and three users give D,D,U,U,U when it is false.
        if (!BuildConfig.DEPARTMENTS_FIRST) {
            // Only nullness is checked here; the rows come from the repository for the
            // department's teamIndex and index.
            if (teamChildren.departments != null) {
                result.addAll(
                    repository
                        .loadDepartments(department.teamIndex, department.index)
                )
            }
            if (teamChildren.users != null) {
                result.addAll(
                    repository.loadUsers(department.teamIndex, department.index)
                )
            }
        } else {
            if (teamChildren.users != null) {
                result.addAll(
                    repository.loadUsers(department.teamIndex, department.index)
                )
            }
            if (teamChildren.departments != null) {
                result.addAll(
                    repository.loadDepartments(department.teamIndex, department.index)
                )
            }
        }
        return result
    }

}
