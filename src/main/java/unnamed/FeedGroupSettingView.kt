package unnamed

/**
 * A feed group settings screen as its presenter drives it: it shows the settings and closes its
 * loading dialog.
 */
interface FeedGroupSettingView {
    val progress: ProgressDialogHelper?
    fun bindSetting(state: SettingState)
    fun dismiss()
}
