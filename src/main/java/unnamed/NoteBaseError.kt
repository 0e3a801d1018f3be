package unnamed

/**
 * Note load failures; each case is a stateless singleton, compared by identity.
 */
abstract class NoteBaseError {
    object EmptyItem: NoteBaseError()
    object NoNetwork: NoteBaseError()
    object UnKnown: NoteBaseError()
}
