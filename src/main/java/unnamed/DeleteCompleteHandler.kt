package unnamed

/**
 * Runs when the permanent deletion of the selected files has completed: drops their rows from
 * the loaded search result.
 */
class DeleteCompleteHandler(
    private val viewModel: SearchFileViewModel,
    private val deletedFiles: List<SearchFileModel>
) : () -> Unit {
    override fun invoke() {
        viewModel.pagingListData.value?.let { pagingList ->
            pagingList.itemList.removeAll { item -> deletedFiles.any { it.fileInfo.id == item.fileInfo.id } }
            pagingList.adapter?.notifyDataSetChanged()
        }
    }
}
