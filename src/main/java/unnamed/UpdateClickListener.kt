package unnamed

import android.view.View
import com.dorvira.teamup.common.TeamUPApplication

/**
 * The update button of the required-update dialog: opens the store page.
 */
class UpdateClickListener : View.OnClickListener {
    override fun onClick(v: View?) = TeamUPApplication.openUpdateStore()

    companion object {
        @JvmField
        val instance = UpdateClickListener()
    }
}
