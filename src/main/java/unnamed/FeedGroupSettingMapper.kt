/*
 * Sends a setting update for the presenter's feed group. When it completes, it emits the same
 * request so later steps get the values that were sent.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest
import io.reactivex.Single
import io.reactivex.functions.Function

class FeedGroupSettingMapper(private val updater: FeedGroupSettingPresenter) : Function<UpdateFeedGroupSettingRequest, Single<*>> {
    override fun apply(settingRequest: UpdateFeedGroupSettingRequest): Single<*> {
        return updater.api.updateFeedGroupSetting(updater.feedGroup.feedGroupId, settingRequest).toSingleDefault(settingRequest)
    }
}
