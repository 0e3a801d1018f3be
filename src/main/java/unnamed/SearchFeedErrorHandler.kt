/*
 * Used as the onError callback for feed searches in EditorTeamUpTagHelper.
 */
package unnamed

object SearchFeedErrorHandler: (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val message = "searchFeed: $e"
    }

}
