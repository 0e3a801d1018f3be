/*
 * Maps an upstream Boolean to the next Completable. On true, it sends the block-notice settings to
 * the server together with the device push token. On false, it completes at once with no request.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.request.PutBlockNoticeRequest
import com.dorvira.teamup.common.TeamUPApplication
import io.reactivex.Completable
import io.reactivex.functions.Function

class BlockNoticeSaveMapper(private val updater: PushTokenUpdater, private val settingParams: SaveBlockNoticeSetting.BlockNoticeResult): Function<Any, Completable> {

    override fun apply(it: Any) = if (it as Boolean) {
        val settingRepository = updater.saveBlockNoticeSetting.settingRepository
        // When the flag is true, settingParams must be the Success subtype, or this unchecked cast
        // throws.
        val setting = (settingParams as SaveBlockNoticeSetting.BlockNoticeResult.Success).setting
        settingRepository.restApi.putBlockNoticeSetting(
            PutBlockNoticeRequest(
                settingRepository.fcmPrefs.getToken(TeamUPApplication.instance.appContext),
                setting.enabled,
                setting.weekdays,
                setting.startTime,
                setting.endTime
            )
        )
    } else {
        Completable.complete()
    }
}
