/*
 * Wraps a NotePostActivity.ActionHandler as an ActionCallback, keeping it in handler.
 */
package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity

class ActionHolder(val handler: NotePostActivity.ActionHandler) : ActionCallback
