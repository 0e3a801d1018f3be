package unnamed

class ProfileUpdateAction(
        val updater: NotePostRestoreAndroidViewModel,
        val key: RestoreMode.Forward
) : Function1<Pair<NoteDetail, NoteRestoreContentData>, Unit> {

    override fun invoke(p1: Pair<NoteDetail, NoteRestoreContentData>) {
        val (noteDetail, content) = p1
        // Example: members [a, b] become [author, a, b]; an author already listed appears twice.
        val note = noteDetail.copy(
                members = listOf(MemberRecord(noteDetail.userId, -1L)) + noteDetail.members,
                attachments = emptyList()
        )

        updater.restoreNote(key, note, content)
    }
}
