package unnamed

import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest

/**
 * The on/off feed group setting: the radio pair shows the choice, and the request carries it to
 * the server.
 */
interface FeedGroupSettingPresenterContract {
    fun updateFUnitRadio(enabled: Boolean)
    fun buildSettingRequest(): UpdateFeedGroupSettingRequest
}
