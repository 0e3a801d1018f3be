/*
 * Data holder for one cloud file found by search. It exposes the file info, owner name and query
 * both as properties and as functions.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

data class SearchedCloudFile(
    override val fileInfo: FileInfo,
    override val fileOwnerName: String,
    override val searchedQuery: String
): FileSearchResult(fileInfo, fileOwnerName, searchedQuery) {
    override fun fileInfo() = fileInfo
    override fun fileOwnerName()= fileOwnerName
    override fun searchedQuery() = searchedQuery
}
