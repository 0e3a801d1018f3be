package unnamed

import com.dorvira.teamup.api.retrofit.response.ParentFolderResult
import com.dorvira.teamup.data.model.Folder
import io.reactivex.functions.Function

/** The folders of a parent lookup (v3/storage/parents), in the server's order, each with its parent. */
object StorageFoldersMapper : Function<ParentFolderResult, List<Folder>> {
    override fun apply(result: ParentFolderResult): List<Folder> = result.folders.map {
        Folder(it.id, it.name).apply { parent = it.parentId }
    }
}
