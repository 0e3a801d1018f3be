package unnamed

import com.dorvira.teamup.data.model.FileInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Files by id, as the chat screen last saw them.
 */
object FileInfoCache {
    val files = ConcurrentHashMap<String, FileInfo>()

    @JvmStatic
    fun put(info: FileInfo) {
        info.id?.let { files[it] = info }
    }
}
