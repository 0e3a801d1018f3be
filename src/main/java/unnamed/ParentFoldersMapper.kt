package unnamed

import com.dorvira.teamup.data.model.Folder
import io.reactivex.functions.Function

/** Keeps only the parents of child: the lookup's answer without child itself. */
class ParentFoldersMapper(private val child: String) : Function<List<Folder>, List<Folder>> {
    override fun apply(folders: List<Folder>): List<Folder> = folders.filter { it.id != child }
}
