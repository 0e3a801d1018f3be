package unnamed

import io.reactivex.functions.Function

class FileIdsMapper2<T, R>(
    private val useCase: FileSearchUseCase,
    private val param: FileSearchUseCase.Param
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // Room indexes keep the order of the files, including duplicates. The file list also goes
        // to RoomNameMapper.
        val roomIds = (t as List<SearchedChatFile>).map { it.roomIndex }
        return useCase
            .roomRepository
            .fetchRoomNames(param.teamIndex, roomIds)
            .e(RoomNameMapper(t))
    }
}
