package unnamed

/**
 * Told when the post tag list should show or hide (false once the caret leaves a typed tag).
 */
interface LegacyViewStateListener {
    fun onFeedTagVisibility(visible: Boolean)
}
