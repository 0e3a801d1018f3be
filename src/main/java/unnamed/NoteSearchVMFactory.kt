package unnamed

/** The note search's view model factory: ViewModelFactory (its team list, and the inbox and sent tabs). */
typealias NoteSearchVMFactory = ViewModelFactory
