package unnamed

import com.dorvira.teamup.api.retrofit.request.PutBlockNoticeRequest
import io.reactivex.Completable

/**
 * Stores a do-not-disturb setting for this device on the server (PUT v3/device/2); a Failure
 * result (no setting) stores nothing.
 */
class SaveBlockNoticeSetting(@JvmField val settingRepository: SettingRepository) :
    CompletableUseCase<SaveBlockNoticeSetting.BlockNoticeResult> {

    override fun execute(parameter: BlockNoticeResult): Completable = when (parameter) {
        is BlockNoticeResult.Success -> Completable.defer {
            val setting = parameter.setting
            settingRepository.restApi.putBlockNoticeSetting(
                PutBlockNoticeRequest(
                    settingRepository.fcmPrefs.getToken(PreferenceHolder.context()),
                    setting.enabled,
                    setting.weekdays,
                    setting.startTime,
                    setting.endTime
                )
            )
        }
        else -> Completable.complete()
    }

    /** On/off (1/0), on holidays too (1/0), and the hours as "HH:mm". */
    class Setting(val enabled: Int?, val weekdays: Int?, val startTime: String?, val endTime: String?)

    sealed class BlockNoticeResult {
        object Failure : BlockNoticeResult()
        class Success(val setting: Setting) : BlockNoticeResult()
    }
}
