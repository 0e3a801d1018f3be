/*
 * Keeps the enabled state of a feed group's FUnit radio pair and turns it into an update request.
 * updateFUnitRadio must run before buildSettingRequest, because the request reads the flag it
 * stores, and the flag starts false.
 */
package unnamed

import android.widget.ImageView
import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest
import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.disposables.CompositeDisposable

class FeedGroupSettingPresenter(
    val view: FeedGroupSettingView,
    val api: ApiClient,
    val feedGroup: FeedGroupInfo
) : FeedGroupSettingPresenterContract {

    private val disposables = CompositeDisposable()

    private var enabled: Boolean = false

    /**
     * The view must be a BaseActivity or the cast throws. Exactly one of the two radio images is
     * set on and the other off.
     */
    override fun updateFUnitRadio(enabled: Boolean) {
        if (enabled) {
            (view as BaseActivity).findCachedViewById(R.id.enableFUnitButton).findViewById<ImageView>(R.id.setting_item_radio_imageView).setImageResource(R.drawable.setting_radio_on)
            (view as BaseActivity).findCachedViewById(R.id.disableFUnitButton).findViewById<ImageView>(R.id.setting_item_radio_imageView).setImageResource(R.drawable.setting_radio_off)
        } else {
            (view as BaseActivity).findCachedViewById(R.id.disableFUnitButton).findViewById<ImageView>(R.id.setting_item_radio_imageView).setImageResource(R.drawable.setting_radio_on)
            (view as BaseActivity).findCachedViewById(R.id.enableFUnitButton).findViewById<ImageView>(R.id.setting_item_radio_imageView).setImageResource(R.drawable.setting_radio_off)
        }
        // This is the only place the flag changes, so the request reflects the last radio choice
        // made.
        this.enabled = enabled
    }

    override fun buildSettingRequest(): UpdateFeedGroupSettingRequest {
        // Enabled gives (1, 2, 2, null); disabled gives (0, null, null, null).
        val aos = if (enabled) 1 else 0
        val android = if (enabled) 2 else null
        val iOS = if (!enabled) null else 2
        return UpdateFeedGroupSettingRequest(aos, android, iOS, null)
    }
}
