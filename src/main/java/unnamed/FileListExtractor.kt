package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.Files
import io.reactivex.functions.Function

/**
 * The files of a file list answer; none when it has no list.
 */
object FileListExtractor : Function<Files, List<FileInfo>> {
    override fun apply(files: Files): List<FileInfo> = files.files ?: emptyList()
}
