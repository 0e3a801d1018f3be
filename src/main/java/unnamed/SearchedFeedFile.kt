/*
 * Describes a file search hit inside a feed, adding the feed index and the group index and name to
 * the base search result, with value equality written by hand.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

class SearchedFeedFile(
    override val fileInfo: FileInfo,
    override val fileOwnerName: String,
    override val searchedQuery: String,
    val feedIndex: Long,
    val feedGroupIndex: Long,
    val feedGroupName: String
) : FileSearchResult(fileInfo, fileOwnerName, searchedQuery) {
    /**
     * All six properties must match, so the same file found under another query or feed group is
     * unequal; other can also be a subclass instance.
     */
    override fun equals(other: Any?) = when {
        this === other -> true

        other is SearchedFeedFile ->
            fileInfo == other.fileInfo &&
            fileOwnerName == other.fileOwnerName &&
            searchedQuery == other.searchedQuery &&
            feedIndex == other.feedIndex &&
            feedGroupIndex == other.feedGroupIndex &&
            feedGroupName == other.feedGroupName

        else -> false
    }

    /**
     * Mixes the same six properties as equals, in the same order, with multiplier 31, so equal
     * objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = fileInfo.hashCode()
        result = 31 * result + fileOwnerName.hashCode()
        result = 31 * result + searchedQuery.hashCode()
        result = 31 * result + feedIndex.hashCode()
        result = 31 * result + feedGroupIndex.hashCode()
        result = 31 * result + feedGroupName.hashCode()
        return result
    }

    override fun toString() =
        "SearchedFeedFile(fileInfo=$fileInfo, fileOwnerName=$fileOwnerName, searchedQuery=$searchedQuery, " +
        "feedIndex=$feedIndex, feedGroupIndex=$feedGroupIndex, feedGroupName=$feedGroupName)"
}
