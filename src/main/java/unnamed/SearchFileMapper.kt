package unnamed

class SearchFileMapper(private val viewModel: SearchFileViewModel): Function1<FileSearchResult, SearchFileModel> {

    /**
     * Wraps each result; the selection event value must be a SelectionState.
     */
    override fun invoke(searchFile: FileSearchResult) = SearchFileModel(
        file = searchFile,
        selectionStatus = if ((viewModel.selectionEvent.value as SelectionState).isSelected) SelectionStatus.UNSELECTED else SelectionStatus.IDLE
    )
}
