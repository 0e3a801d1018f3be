/*
 * Unpacks a note detail and its restore data and passes both to the presenter's restoreNote.
 */
package unnamed

class RestoreNote(
        private val presenter: NotePostRestoreAndroidViewModel,
        private val callback: RestoreMode.Forward
) : (Pair<NoteDetail, NoteRestoreContentData>) -> Unit {
    override fun invoke(pair: Pair<NoteDetail, NoteRestoreContentData>) {
        val (detail, data) = pair
        // The copy has no received users, and the incoming detail object is left unchanged.
        val noteDetail = detail.copy(receivedUsers = emptyList())
        presenter.restoreNote(callback, noteDetail, data)
    }
}
