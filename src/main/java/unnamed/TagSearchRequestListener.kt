package unnamed

/**
 * Told by the text style helper when the text before the caret is a tag being typed: "@name" asks
 * for a user search, "#digits" for a post search.
 */
interface TagSearchRequestListener {
    fun onUserTagSearch(userName: String)
    fun onFeedTagSearch(partialNumStr: String)
}
