package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

/** Makes the cloud hits with the names of their owners (an empty name for an unknown owner). */
class FileItemMapper(private val owner: FileIdsMapper,
                     private val files: List<Pair<FileInfo, FileShareInfo?>>) : Function<List<UserInfo>, List<FileSearchResult>> {

    override fun apply(users: List<UserInfo>): List<FileSearchResult> {
        val names = users.associateBy({ it.index }, { it.name })
        return files.map { (fileInfo, _) ->
            SearchedCloudFile(fileInfo, names[fileInfo.owner] ?: "", owner.param.query)
        }
    }
}
