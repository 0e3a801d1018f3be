package unnamed

/** The sent box's view model, made from the sent-notes loader and the delete-all use case: NoteSentAndroidViewModel. */
typealias NoteViewModel = NoteSentAndroidViewModel
