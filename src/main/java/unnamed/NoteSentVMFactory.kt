package unnamed

/** The sent box tab's view model factory: NoteViewModelFactory. */
typealias NoteSentVMFactory = NoteViewModelFactory
