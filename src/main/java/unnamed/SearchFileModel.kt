package unnamed

/**
 * Only searchedFile and state count in equals, hashCode and copy; body fields don't.
 */
data class SearchFileModel(val searchedFile: FileSearchResult, val state: ItemState) {
    val fileInfo = searchedFile.fileInfo
    val name = searchedFile.name
    val path = searchedFile.path
}
