package unnamed

internal class DispatchSelectionAction(
    private val actionHub: SearchFileViewModel,
    private val selectedUsers: List<SearchFileModel>,
    private val targetIds: List<SearchFileModel>
) : () -> Unit {
    /**
     * Posts the notice first, then deletes the targets. Deletion is skipped while no list is loaded.
     */
    override fun invoke() {
        actionHub.viewActionData.postValue(ViewActionEvent.Notice(ActionPayloads.DeleteComplete(selectedUsers)))
        actionHub.pagingListData.value?.deleteItems(targetIds, ResultFieldSelector)
    }
}
