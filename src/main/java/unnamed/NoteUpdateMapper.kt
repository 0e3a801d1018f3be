/*
 * Takes a note detail and its restore content and asks the view model to restore the note, passing
 * loaderCallback through.
 */
package unnamed

class NoteUpdateMapper(
    private val viewModel: NotePostRestoreAndroidViewModel,
    private val loaderCallback: RestoreMode.Reply
) : (Pair<NoteDetail, NoteRestoreContentData>) -> Unit {

    override fun invoke(pair: Pair<NoteDetail, NoteRestoreContentData>) {
        val detail = pair.first
        val content = pair.second

        // The copy makes the sender the only receiver, with -1 as its second value, and drops all
        // files.
        viewModel.restoreNote(loaderCallback, detail.copy(
            receivedUsers = listOf(NoteReceiveUser(detail.sentUser, -1)),
            files = emptyList()
        ), content)
    }
}
