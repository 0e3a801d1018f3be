/*
 * Passes the activity's bookmarks list to its move-to-recycle-bin method when run.
 */
package unnamed

import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity

class BookmarkEditRunnable(val activity: BookmarkEditActivity) : Task {

    override fun run() {
        activity.moveAllBookmarkToRecycleBin(activity.bookmarks)
    }
}
