package unnamed

/** The inbox tab of the note search: NoteSearchViewModel, which searches the inbox. */
typealias NoteSearchInboxViewModel = NoteSearchViewModel
