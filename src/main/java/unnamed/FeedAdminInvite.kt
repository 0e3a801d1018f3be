/*
 * Feed admin setting naming who may invite: only admins, or every member.
 */
package unnamed

class FeedAdminInvite(
        val permission: Permission
) : FeedAdminSettings {
    enum class Permission {
        ONLY_ADMIN,
        ALL_MEMBER
    }
}
