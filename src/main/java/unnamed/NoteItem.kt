package unnamed

/** A note found by the search, with its users: NoteSearched. */
typealias NoteItem = NoteSearched
