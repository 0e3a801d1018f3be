/*
 * Saves the given token through fcmPref, then marks the post as successful.
 */
package unnamed

internal class RenameAction(private val target: FcmTokenRegistrarImpl, private val name: String) : Task {
    override fun run() {
        target.fcmPref.saveToken(target.context, name)
        target.fcmPref.savePostSuccess(target.context, true)
    }
}
