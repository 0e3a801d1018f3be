/*
 * Passes each result to NotePostActivity's invite handler after casting it to
 * NotePostInviteAction; a value of any other type throws ClassCastException.
 */
package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity

class NotePostResultConsumer<T>(val activity: NotePostActivity) : ResultCallback<T> {
    override fun onResult(t: T) {
        NotePostActivity.handleInviteAction(activity, t as NotePostInviteAction)
    }
}
