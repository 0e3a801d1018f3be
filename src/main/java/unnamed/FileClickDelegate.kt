package unnamed

import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/** Long press on a searched file: the screen enters selection mode. */
class FileClickDelegate(private val activity: SearchFileActivity) : () -> Unit {
    override fun invoke() {
        activity.selectionStart()
    }
}
