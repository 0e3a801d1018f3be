package unnamed

/** Which page of a note list to load. */
class NotePage {
    sealed class NoteSelector {
        /** The first page. */
        object All : NoteSelector()

        /** The page after the note with this index. */
        class ByUser(val noteIndex: Long) : NoteSelector()

        /** The page before the note with this index. */
        class ByTeam(val noteIndex: Long) : NoteSelector()
    }
}
