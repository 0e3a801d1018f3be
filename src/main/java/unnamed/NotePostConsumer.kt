package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity

class NotePostConsumer<T> constructor(
  private val activity: NotePostActivity
) : qe<T> {

  override fun a(t: T) {
    // Anything other than a NotePostFileAction fails this cast.
    val action = t as NotePostFileAction
    NotePostActivity.onFileAction(activity, action)
  }
}
