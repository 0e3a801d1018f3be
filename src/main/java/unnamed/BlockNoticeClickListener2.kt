/*
 * Forwards every click on its view to the block-notice handler of the activity it was built with.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity

class BlockNoticeClickListener2(val activity: BlockNoticeSettingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        BlockNoticeSettingActivity.handleBlockNoticeClick(activity)
    }
}
