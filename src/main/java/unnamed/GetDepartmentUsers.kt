/*
 * Collects every user under a department. It fetches the department's items and recurses into each
 * sub-department one at a time, putting the department's own users ahead of the users found below
 * it.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Everyone in a department, its sub-departments included (depth-first), from the stored team tree.
 */
class GetDepartmentUsers(private val teamRepository: TeamRepository) {

    class Params(val teamIndex: Long, val departmentIndex: Long)

    /**
     * Only the team and department indexes are set on the DepartmentInfo handed to the repository.
     */
    operator fun invoke(params: Params): Single<List<UserInfo>> =
        load(DepartmentInfo().apply {
            teamIndex = params.teamIndex
            index = params.departmentIndex
        })

    /**
     * concatMapSingle keeps sub-departments in their listed order. reduce starts from the direct
     * users, so a department with no sub-departments still returns them.
     */
    private fun load(department: DepartmentInfo): Single<List<UserInfo>> =
        teamRepository.getDepartmentItems(department).flatMap { items ->
            Observable.fromIterable(items.filterIsInstance<DepartmentInfo>())
                .concatMapSingle { load(it) }
                .reduce(items.filterIsInstance<UserInfo>()) { all, users -> all + users }
        }
}
