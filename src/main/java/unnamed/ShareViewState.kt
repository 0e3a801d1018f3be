package unnamed

/** What became of a share that creates a room: too many users invited, or a failure. */
sealed class ShareViewState {
    /** The room can take at most maxCount users. */
    class InviteLimit(@JvmField val maxCount: Int) : ShareViewState()

    object Failure : ShareViewState()
}
