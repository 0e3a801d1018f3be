package unnamed

internal class DispatchSelectionAction(
    private val actionHub: SearchFileViewModel,
    private val selectedUsers: List<Any>,
    private val targetIds: List<Any>
) : () -> Unit {
    /**
     * Posts the notice first, then deletes the targets. Deletion is skipped when a() returns null.
     */
    override fun invoke() {
        actionHub.viewActionData.b(ViewActionEvent.Notice(ActionPayloads.ListPayload(selectedUsers)))
        actionHub.pagingListData.a()?.deleteItems(targetIds, AFFExtractor)
    }
}
