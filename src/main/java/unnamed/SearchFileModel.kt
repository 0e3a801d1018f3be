package unnamed

/**
 * Only searchedFile and selected count in equals, hashCode and copy; body fields don't.
 */
data class SearchFileModel(private val searchedFile: FileSearchResult, val selected: SearchSelection) {
    private val fileInfo = searchedFile.fileInfo
    private val name = searchedFile.name
    private val path = searchedFile.path
}
