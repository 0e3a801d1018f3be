package unnamed

import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.Folder
import com.dorvira.teamup.hshi.R

/**
 * The path to a file of the team's cloud, from the top down (see ParentFolderPathCallable), and
 * the tops of the cloud, the stash and the trash, as the folder list names them ("root_cloud",
 * "root_stash", "root_trash").
 */
class GetParentFolders(@JvmField val fileRepository: FileRepository) {

    /** The file's team, its id, where it lies, and at most limit folders (negative: all). */
    data class Params(val teamIndex: Long, val fileId: String, val type: Type, val limit: Int = -1) {
        enum class Type {
            Cloud,
            Stash,
            Trash
        }
    }

    val rootFolder: Folder get() = Folder("root_cloud", string(R.string.cloud))

    fun getRootStash(): Folder = Folder("root_stash", string(R.string.stash))

    fun getRootTrash(): Folder = Folder("root_trash", string(R.string.trash))

    private fun string(resId: Int): String = TeamUPApplication.instance.appContext.getString(resId)
}
