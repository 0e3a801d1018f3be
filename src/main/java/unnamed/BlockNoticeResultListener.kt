/*
 * Sends saved block-notice settings back to the calling screen as an OK result, then closes the
 * settings activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity

internal class BlockNoticeResultListener<T>(private val activity: BlockNoticeSettingActivity) : ResultCallback<Settings> {
    override fun onResult(settings: Settings) {
        val intent = Intent().apply {
            putExtra("arg_use_block", settings.useBlock)
            putExtra("arg_use_block_in_holiday", settings.useBlockInHoliday)
            putExtra("arg_block_start", settings.blockStart)
            putExtra("arg_block_end", settings.blockEnd)
        }
        // The result is set before finish so the caller receives these four extras with the OK
        // code.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
