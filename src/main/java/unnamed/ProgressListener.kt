/*
 * Implements the tracker listener around a PostNote.Progress state, which it reads whenever an
 * update arrives.
 */
package unnamed

class ProgressListener(val state: PostNote.Progress) : ProgressTracker.Listener {

    override fun onProgressUpdate(value: Long, progress: Int) {
        "onProgressUpdate: ${state.value} $progress"
    }
}
