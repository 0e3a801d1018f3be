package unnamed

/** The sent tab of the note search: NoteSearchDataSourceFactory, which searches the sent box. */
typealias NoteSearchSentViewModel = NoteSearchDataSourceFactory
