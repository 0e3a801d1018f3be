/*
 * Wraps closing a bookmark edit screen as a Task that can run later.
 */
package unnamed

import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity

class BookmarkEditFinisher(val activity: BookmarkEditActivity) : Task {
    override fun run() {
        activity.finish()
    }
}
