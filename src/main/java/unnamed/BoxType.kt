package unnamed

/** The note detail names the box of the note BoxType; it is NoteBox. */
typealias BoxType = com.dorvira.teamup.ui.note.common.NoteBox
