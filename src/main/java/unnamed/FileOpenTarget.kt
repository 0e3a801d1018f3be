package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.data.model.RoomInfo

/** Where a file found by the search opens: in its board, in its chat room, or from the cloud (a folder file or the stash). */
sealed class FileOpenTarget {
    class FeedGroup(val feedGroupInfo: FeedGroupInfo) : FileOpenTarget()

    class Room(val roomInfo: RoomInfo) : FileOpenTarget()

    class FileOrStash(val isFolderFile: Boolean) : FileOpenTarget()
}
