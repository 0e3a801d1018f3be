package unnamed

import com.dorvira.teamup.data.model.FileInfo

/**
 * One hit of a file search: the file, the name of its owner and the query that found it. name
 * and path are the owner name and the query, as the search list hands them on; fileId is the
 * file's id.
 */
abstract class FileSearchResult(
        open val fileInfo: FileInfo,
        open val fileOwnerName: String,
        open val searchedQuery: String
) {
    open fun fileInfo(): FileInfo = fileInfo

    open fun fileOwnerName(): String = fileOwnerName

    open fun searchedQuery(): String = searchedQuery

    val name: String get() = fileOwnerName

    val path: String get() = searchedQuery

    val fileId: String get() = fileInfo.id
}
