package unnamed

import java.util.LinkedHashMap

class GetNoteUsers(
    userRepository: UserInfoRepository,
    departmentRepository: DepartmentInfoRepository
) : SingleUseCase<List<Any>, Any> {

    /**
     * Insertion-ordered, so iteration follows the order keys were first added.
     */
    private val array = LinkedHashMap<Any, Any>()
}
