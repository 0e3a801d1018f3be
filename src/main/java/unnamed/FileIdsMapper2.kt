/*
 * Turns found chat files into search results: it fetches room names for the parameter's team and
 * maps them through a RoomNameMapper built from the files.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

class FileIdsMapper2(
    private val useCase: FileSearchUseCase,
    private val param: FileSearchUseCase.Param
) : Function<List<SearchedChatFile>, Single<List<FileSearchResult>>> {
    override fun apply(t: List<SearchedChatFile>): Single<List<FileSearchResult>> {
        // There is one room id per file, in file order, and duplicates are kept.
        val roomIds = t.map { it.roomIndex }
        return useCase
            .roomRepository
            .fetchRoomNames(param.teamIndex, roomIds)
            .map(RoomNameMapper(t))
    }
}
