package unnamed

/**
 * The presenter of the admin settings screen (FeedGroupPresenter2).
 */
interface FeedGroupAdminSettingPresenter
