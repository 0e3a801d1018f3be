package unnamed

/**
 * One of the settings a feed group's admins control (the invite permission, FeedAdminInvite).
 */
interface FeedAdminSettings
