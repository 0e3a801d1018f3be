package unnamed

import com.dorvira.teamup.data.model.BlockNoticeSetting
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Predicate

class PushTokenUpdater constructor(
    @JvmField val settingRepository: SettingRepository,
    private val fcmTokenPusher: FcmTokenPusher
) : CompletableUseCase<Any> {

    /** Saves the do-not-disturb (block notice) setting through the same repository. */
    val saveBlockNoticeSetting = SaveBlockNoticeSetting(settingRepository)

    /** Registers the current token; completes whatever the result. */
    override fun execute(parameter: Any): Completable = Completable.create { fcmTokenPusher.register(FcmPushCompletion(it)) }

    /**
     * Stores a do-not-disturb setting for this device. The server names the device by its push
     * token, so the token is registered first; with no token known, nothing is stored.
     */
    fun saveBlockNotice(setting: SaveBlockNoticeSetting.BlockNoticeResult): Completable =
        execute(Unit)
            .andThen(Single.fromCallable { settingRepository.fcmPrefs.getToken(PreferenceHolder.context()).isNotEmpty() })
            .flatMapCompletable(BlockNoticeSaveMapper(this, setting))

    companion object {
        /** Passes only a setting that was read (Success), so the token is registered for it. */
        object SettingFilter : Predicate<BlockNoticeResult> {
            override fun test(result: BlockNoticeResult): Boolean = result is BlockNoticeResult.Success
        }
    }

    /**
     * Failure carries no data; only Success holds the BlockNoticeSetting.
     */
    sealed class BlockNoticeResult {
        object Failure : BlockNoticeResult()
        class Success(val setting: BlockNoticeSetting) : BlockNoticeResult()
    }
}
