package unnamed

/** What a note list shows besides its rows: ListNoteBaseViewState. */
typealias ListNoteViewState = ListNoteBaseViewState
