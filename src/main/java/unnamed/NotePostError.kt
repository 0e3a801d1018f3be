package unnamed

/**
 * Why a note could not be sent, beyond the common errors: what the form lacks (receivers, title,
 * content), a file that is gone, too many receivers or too large a note or file, receivers who
 * can't get it, or a note to answer that could not be loaded.
 */
sealed class NotePostError : NoteBaseError() {
    object NoTargetUsers : NotePostError()
    object NoTitle : NotePostError()
    object NoContent : NotePostError()
    object DeletedFileExist : NotePostError()
    object InviteError : NotePostError()
    object RestoreError : NotePostError()
    object FileToLarge : NotePostError()
    object TooManyTargetUsers : NotePostError()
    class TooManyContent(val max: Int) : NotePostError()
    class CloudFileSize(val size: Long) : NotePostError()
    class InvalidUsers(val users: List<Long>) : NotePostError()
}
