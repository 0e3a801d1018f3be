/*
 * Drops the last folder when its id equals folderId and otherwise passes the list through; an
 * empty list gives an empty list.
 */
package unnamed

import com.dorvira.teamup.data.model.Folder
import io.reactivex.functions.Function

class FolderListMapper2(private val folderId: String) : Function<List<Folder>, List<Folder>> {

    override fun apply(list: List<Folder>): List<Folder> {
        return when {
            list.isNotEmpty() -> {
                when (list.last() .id == folderId) {
                    // For folders [a, b, c] with folderId c, the result is [a, b], which is a
                    // subList view over the input.
                    true -> list.subList(0, list.size - 1)
                    false -> list
                }
            }
            else -> emptyList()
        }
    }
}
