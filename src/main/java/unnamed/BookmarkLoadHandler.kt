package unnamed

import com.dorvira.teamup.ui.bookmark.BookmarkPathFinderActivity
import io.reactivex.functions.Action

/** Once the bookmarks are loaded, shows the folder the finder was opened on. */
class BookmarkLoadHandler(private val activity: BookmarkPathFinderActivity) : Action {
    override fun run() {
        activity.load(activity.currentPath)
    }
}
