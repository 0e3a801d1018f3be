package unnamed

import com.dorvira.teamup.api.retrofit.request.PostBlockNoticeRequest
import com.dorvira.teamup.api.retrofit.response.PushSetting
import com.dorvira.teamup.data.model.BlockNoticeSetting
import io.reactivex.Completable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The push and notice settings kept on the server for this device.
 */
class SettingRepository(@JvmField val restApi: ApiClient) {

    /** Where the note alert is kept on this device ("note_alert"). */
    @JvmField val settingPref: AppPreferences = AppPreferences.getInstance()

    /** The device's push token, which names the device to the server. */
    @JvmField val fcmPrefs: FcmTokenStore = FcmTokenStore.INSTANCE

    /** The note alert as the server has it now (v3/user/alert); it is stored for getPushSetting. */
    fun fetchPushSetting(): Single<PushSetting> = restApi.edgeApi.getPushSetting()
        .map { it.setting }
        .doOnSuccess { settingPref.setNoteAlert(it.isNotePush) }

    /** The note alert as last stored on this device; never stored counts as on. */
    fun getPushSetting(): Single<PushSetting> = Single.fromCallable(NoteAlertLoader(PushSettingTask()))

    /** Reads the stored note alert for NoteAlertLoader. */
    inner class PushSettingTask {
        val outer: SettingRepository get() = this@SettingRepository
    }

    /** The do-not-disturb setting the server keeps for the device with this push token. */
    fun fetchSettings(token: String): Single<BlockNoticeSetting> =
        restApi.edgeApi.getBlockNoticeSetting(PostBlockNoticeRequest(token))

    /** As fetchSettings; a null token means this device's stored one. */
    fun getBlockNoticeSetting(token: String?): Single<BlockNoticeSetting> =
        fetchSettings(token ?: fcmPrefs.getToken(PreferenceHolder.context()))

    /**
     * Stores the do-not-disturb setting for this device through PushTokenUpdater, once its push
     * token is known: the flags are 1 for on, the times are times of day in milliseconds as
     * "HH:mm" parses them (-1 sends none).
     */
    fun putBlockNoticeSetting(useBlock: Int, useBlockInHoliday: Int, blockStart: Long, blockEnd: Long): Completable =
        PushTokenUpdater(this, FcmTokenRegistrarImpl(restApi, fcmPrefs, TokenStorage.INSTANCE, PreferenceHolder.context()))
            .saveBlockNotice(SaveBlockNoticeSetting.BlockNoticeResult.Success(
                SaveBlockNoticeSetting.Setting(useBlock, useBlockInHoliday, timeOfDay(blockStart), timeOfDay(blockEnd))))

    private fun timeOfDay(time: Long): String? =
        if (time == -1L) null else SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
}
