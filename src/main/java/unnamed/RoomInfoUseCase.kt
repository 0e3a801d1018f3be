package unnamed

import com.dorvira.teamup.data.model.RoomInfo

/**
 * Has no body; it only binds SingleUseCase to RoomInfo results and roomRepository.
 */
class RoomInfoUseCase(@JvmField val roomRepository: RoomRepository) : SingleUseCase<RoomInfo, Any>
