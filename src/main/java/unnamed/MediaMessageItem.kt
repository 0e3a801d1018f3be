package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R

/**
 * A file message still being sent (or uploaded); its upload progress is kept under key in
 * ChatActivity.progressValueMap.
 */
class MediaMessageItem(
    val sendingId: Long,
    val created: Long,
    val file: FileInfo,
    val thumbnailSize: Pair<Int, Int>
) : AdapterItem {
    val key: Long
        get() = sendingId

    val imageSize: Pair<Int, Int>
        get() = thumbnailSize

    override fun type(factory: TypeFactory): Int {
        factory as ChatTypeFactory
        return R.layout.chat_cell_file_sending
    }
}
