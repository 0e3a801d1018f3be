/*
 * Casts each observed value to NotePostFileAction and hands it to NotePostActivity.onFileAction
 * along with the activity.
 */
package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity
import androidx.lifecycle.Observer

class NotePostConsumer<T> constructor(
  private val activity: NotePostActivity
) : Observer<T> {

  override fun onChanged(t: T) {
    val action = t as NotePostFileAction
    NotePostActivity.onFileAction(activity, action)
  }
}
