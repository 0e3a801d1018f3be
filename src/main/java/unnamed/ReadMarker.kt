package unnamed

import android.content.Context
import android.os.Handler

/**
 * Marks a note that just arrived by push: the note screens registered with NoteEventDispatcher
 * hear of it (as NoteNew) on the main thread and refresh their lists and counts.
 */
class ReadMarker(private val context: Context) {
    fun mark(noteIndex: Long) {
        Handler(context.mainLooper).post {
            NoteEventDispatcher.dispatchEvent(NoteEvent2.NoteNew(noteIndex))
        }
    }
}
