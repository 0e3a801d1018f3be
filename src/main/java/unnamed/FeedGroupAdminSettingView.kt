package unnamed

/**
 * The admin settings of a feed group (who may invite), loaded and saved with a loading dialog and
 * error toasts.
 */
interface FeedGroupAdminSettingView : FeedGroupSettingView {
    fun showLoading()
    fun showError(error: NetworkType)
}
