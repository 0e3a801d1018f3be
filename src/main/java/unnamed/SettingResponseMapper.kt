package unnamed

import com.dorvira.teamup.data.model.BlockNoticeSetting
import io.reactivex.functions.Function

/**
 * Wraps the block notice setting the server keeps for the device's previous token as a result,
 * so the token refresh can carry it over to the new token.
 */
object SettingResponseMapper : Function<BlockNoticeSetting, PushTokenUpdater.BlockNoticeResult> {
    override fun apply(setting: BlockNoticeSetting): PushTokenUpdater.BlockNoticeResult =
        PushTokenUpdater.BlockNoticeResult.Success(setting)
}
