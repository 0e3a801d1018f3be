package unnamed

/**
 * Errors of the note detail screen beyond the common ones: the note was deleted, or a file could
 * not be copied to the user's cloud (error tells why).
 */
sealed class NoteDetailError : NoteBaseError() {
    object NoteDeleted : NoteDetailError()
    class NoteFileCopyError(val error: CopyFileTo.CopyError) : NoteDetailError()
}
