package unnamed

/**
 * The hosting screen as the post editor sees it; NotePostEditorListener is the note screen's.
 */
interface OutEditorListener {
    /** Content the plain editor can't take is now shown in the html view. */
    fun onWebViewEditStarted()
}
