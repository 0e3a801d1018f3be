package unnamed

/** The note list's events (a box selected, a list sent back to its top); they are NoteListAction. */
typealias NoteListEvent = NoteListAction
