/*
 * Bundles a search string, team index and search type into one value.
 */
package unnamed

data class FileSearchQuery(
    val str: String,
    val teamIndex: Long,
    val type: FileSearchUseCase.SearchType
)
