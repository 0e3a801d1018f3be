package unnamed

class SearchFileMapper(private val viewModel: SearchFileViewModel): Function1<FileSearchResult, SearchFileModel> {

    /**
     * Wraps each result; rows made while selection mode is on start UNSELECTED.
     */
    override fun invoke(searchFile: FileSearchResult) = SearchFileModel(
        searchedFile = searchFile,
        state = if (viewModel.selectionData.value.selectionMode) ItemState.UNSELECTED else ItemState.IDLE
    )

    fun map(searchFile: FileSearchResult): SearchFileModel = invoke(searchFile)
}
