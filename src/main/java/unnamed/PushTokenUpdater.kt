package unnamed

import com.dorvira.teamup.data.model.BlockNoticeSetting

class PushTokenUpdater constructor(
    private val settingRepository: SettingRepository,
    private val fcmTokenPusher: FcmTokenRegistrarImpl
) : UseCase<Any> {

    /**
     * Failure carries no data; only Success holds the BlockNoticeSetting.
     */
    sealed class BlockNoticeResult {
        object Failure : BlockNoticeResult()
        class Success(val setting: BlockNoticeSetting) : BlockNoticeResult()
    }
}
