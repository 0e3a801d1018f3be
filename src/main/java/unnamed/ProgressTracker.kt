package unnamed

/** Progress of a long upload (posting a note with files). */
class ProgressTracker {
    /** Told each time the upload advances: the item's value and the percent done. */
    interface Listener {
        fun onProgressUpdate(value: Long, progress: Int)
    }
}
