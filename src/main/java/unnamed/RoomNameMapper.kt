package unnamed

import io.reactivex.functions.Function

/** Puts the room names (in the order of the files; null for an unknown room) into the chat hits. */
class RoomNameMapper(private val files: List<SearchedChatFile>) : Function<List<String?>, List<FileSearchResult>> {

    override fun apply(roomNames: List<String?>): List<FileSearchResult> = files.mapIndexed { index, file ->
        file.copy(roomName = roomNames.getOrNull(index) ?: file.roomName)
    }
}
