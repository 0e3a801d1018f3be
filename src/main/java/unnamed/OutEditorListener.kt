package unnamed

/**
 * The hosting screen as the post editor sees it; NotePostEditorListener is the note screen's.
 */
interface OutEditorListener
