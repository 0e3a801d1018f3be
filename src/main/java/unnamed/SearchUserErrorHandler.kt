/*
 * Used as the onError callback for user searches in EditorTeamUpTagHelper.
 */
package unnamed

object SearchUserErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val message = "searchUser: $e"
    }

}
