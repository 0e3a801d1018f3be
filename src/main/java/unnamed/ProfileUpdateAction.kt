/*
 * Restores a note for reply-all by copying the NoteDetail with the sender added first as a
 * receiver and its files cleared, then calling updater.restoreNote.
 */
package unnamed

class ProfileUpdateAction(
        val updater: NotePostRestoreAndroidViewModel,
        val key: RestoreMode.ReplyAll
) : Function1<Pair<NoteDetail, NoteRestoreContentData>, Unit> {

    override fun invoke(p1: Pair<NoteDetail, NoteRestoreContentData>) {
        val (noteDetail, content) = p1
        // With sender S and members [A, B], the receivers become [S (-1L), A, B].
        val note = noteDetail.copy(
                receivedUsers = listOf(NoteReceiveUser(noteDetail.sentUser, -1L)) + noteDetail.members,
                files = emptyList()
        )

        updater.restoreNote(key, note, content)
    }
}
