package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.functions.Consumer

/**
 * A file listed for a room belongs to that room.
 */
class RoomFileConsumer(private val roomId: Long) : Consumer<FileInfo> {
    override fun accept(file: FileInfo) {
        file.room = roomId
    }
}
