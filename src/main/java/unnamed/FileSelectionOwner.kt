package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity

/** What holds the note screen's attached-file list: the screen whose file manager takes a tapped file. */
interface FileSelectionOwner {
    val owner: NotePostActivity
}
