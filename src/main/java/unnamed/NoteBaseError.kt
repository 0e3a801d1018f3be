package unnamed

/**
 * Note load failures; each case but ErrorGetNoteDetail (which carries its cause) is a stateless
 * singleton, compared by identity.
 */
abstract class NoteBaseError {
    object EmptyItem: NoteBaseError()
    object NoNetwork: NoteBaseError()
    object UnKnown: NoteBaseError()
    class ErrorGetNoteDetail(val throwable: Throwable): NoteBaseError()
}
