package unnamed

/**
 * Only searchedFile and selected count in equals, hashCode and copy; body fields don't.
 */
data class SearchFileModel(val searchedFile: FileSearchResult, val selected: SearchSelection) {
    val fileInfo = searchedFile.fileInfo
    val name = searchedFile.name
    val path = searchedFile.path
}
