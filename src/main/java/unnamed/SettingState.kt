/*
 * Immutable state that holds only one FeedAdminInvite.
 */
package unnamed

data class SettingState(
    val invite: FeedAdminInvite
)
