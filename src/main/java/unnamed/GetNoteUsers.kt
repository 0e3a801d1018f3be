package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import io.reactivex.Single

import java.util.LinkedHashMap

class GetNoteUsers(
    private val userRepository: UserInfoRepository,
    private val departmentRepository: DepartmentInfoRepository
) : SingleUseCase<List<Any>, Any> {

    /**
     * Insertion-ordered, so iteration follows the order keys were first added.
     */
    private val array = LinkedHashMap<Any, Any>()

    /**
     * The users of a note, from a pair of the team index and the users' indices: each with its
     * department, in the order of the indices (an index with no stored user gives the unknown user).
     * Users found once are kept, keyed by team and user index.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(parameter: Any): Single<List<Any>> {
        val (teamIndex, userIndices) = parameter as Pair<Long, List<Long>>
        val missing = userIndices.filter { !array.containsKey(teamIndex to it) }
        return userRepository.getDatabaseUsersFilled(teamIndex, missing).map { users ->
            users.forEach { user ->
                if (user.department == null) {
                    user.department = departmentRepository.findDepartmentInfo(user.createdAt)
                        ?: DepartmentInfo.create(teamIndex, user.createdAt)
                }
                array[teamIndex to user.index] = user
            }
            userIndices.mapNotNull { array[teamIndex to it] }
        }
    }
}
