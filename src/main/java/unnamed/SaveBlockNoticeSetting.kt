package unnamed

/**
 * A do-not-disturb setting for this device, as PushTokenUpdater.saveBlockNotice stores it
 * (BlockNoticeSaveMapper, PUT v3/device/2); the app saves only a Success (SettingRepository).
 */
class SaveBlockNoticeSetting(@JvmField val settingRepository: SettingRepository) {

    /** On/off (1/0), on holidays too (1/0), and the hours as "HH:mm". */
    class Setting(val enabled: Int?, val weekdays: Int?, val startTime: String?, val endTime: String?)

    sealed class BlockNoticeResult {
        object Failure : BlockNoticeResult()
        class Success(val setting: Setting) : BlockNoticeResult()
    }
}
