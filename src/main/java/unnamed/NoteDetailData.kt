package unnamed

/**
 * The note the detail screen shows, once it is loaded (isLoaded); the screen's actions (reply,
 * forward, resend) read it.
 */
class NoteDetailData private constructor() {

    lateinit var noteDetail: NoteDetail

    val isLoaded: Boolean get() = ::noteDetail.isInitialized

    companion object {
        /** Nothing loaded yet. */
        @JvmStatic
        fun empty(): NoteDetailData = NoteDetailData()
    }
}
