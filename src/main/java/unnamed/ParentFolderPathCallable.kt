/*
 * Builds a file's ancestor folder path by repeatedly requesting parent folders and putting each
 * batch in front of the list. It stops at a folder with no parent, at an empty response or at the
 * limit. The root folder is then added in front when the topmost folder has no parent or nothing
 * was found. Each request blocks the calling thread.
 */
package unnamed

import com.dorvira.teamup.data.model.Folder
import java.util.concurrent.Callable

class ParentFolderPathCallable(
    private val loader: GetParentFolders,
    private val request: GetParentFolders.Params?
) : Callable<List<Folder>> {

    override fun call(): List<Folder> {
        val list = mutableListOf<Folder>()
        var child = request!!.fileId

        do {
            // A negative limit means no limit. A limit of 0 stops before any request, which leaves
            // only the root.
            if (!(list.size < request.limit || request.limit < 0)) {
                break
            }

            val parentList = loader.fileRepository.restApi.edgeApi
                .getStorageParentFolders(request.teamIndex, child, 10)
                .map(FolderListMapper)
                .map(FolderListMapper2(child))
                .blockingGet()

            if (parentList!!.isEmpty()) {
                break
            }

            child = parentList.first().id

            list.addAll(0, parentList)
        } while (!parentList.first().parent.isNullOrEmpty())

        if (list.isNotEmpty() && list.first().parent.isNullOrEmpty()
        ) {
            list.add(0, loader.rootFolder)
        } else if (list.isEmpty()) {
            list.add(0, loader.rootFolder)
        }

        // Trimming keeps the root side; for example, limit 3 turns [root, a, b, c] into [root, a,
        // b].
        return if (request.limit > 0 && list.size > request.limit) {
            list.toList().subList(0, request.limit).toList()
        } else list
    }
}
