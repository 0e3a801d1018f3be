package unnamed

/** The view model of a paged note list tab: NoteListViewModel. */
typealias ListNoteBaseAndroidViewModel<T> = NoteListViewModel<T>
