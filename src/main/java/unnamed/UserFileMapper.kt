/*
 * Turns chat file search hits into SearchedChatFile results, attaching each file's owner name from
 * the supplied users and the query from owner.request.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class UserFileMapper(@JvmField val owner: FileIdCollector, @JvmField val files: List<Pair<FileInfo, CategoryChat>>)
    : Function<List<UserInfo>, List<SearchedChatFile>> {

    override fun apply(users: List<UserInfo>): List<SearchedChatFile> {
        // If two users share an index, the last one wins. A file whose owner is missing gets an
        // empty name, and a null roomName becomes empty.
        val userMap = users.associateBy { user -> user.index }
        val userNameMap = userMap.mapValues { (_, v) -> v.name }
        return files.map { pair ->
            val file = pair.first
            val msg = pair.second
            SearchedChatFile(
                fileInfo = file,
                fileOwnerName = userNameMap[file.owner] ?: "",
                searchedQuery = owner.request.query,
                roomIndex = msg.roomIndex,
                messageIndex = msg.messageIndex,
                roomName = msg.roomName ?: ""
            )
        }
    }
}
