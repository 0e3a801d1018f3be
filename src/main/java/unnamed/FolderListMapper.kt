/*
 * RxJava mapper that turns a ParentFolderResult into Folder models. Each entry in its folders list
 * becomes a new Folder with id, name and parentId copied over, and the output keeps the input
 * order.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.ParentFolderResult
import com.dorvira.teamup.data.model.Folder
import io.reactivex.functions.Function

object FolderListMapper : Function<ParentFolderResult, List<Folder>> {
    override fun apply(t: ParentFolderResult): List<Folder> {
        val result = t.folders
        return result.map {
            Folder().apply {
                id = it.id
                name = it.name
                parent = it.parentId
            }
        }
    }
}
