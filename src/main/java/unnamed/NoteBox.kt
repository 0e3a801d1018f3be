package unnamed

/** The note screens of this package name the box NoteBox too. */
typealias NoteBox = BoxType
