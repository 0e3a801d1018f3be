/*
 * Deletes the activity's checked bookmark entries on click, then notifies the activity once after
 * the loop. User entries are matched against the folder cached for the current path, and
 * department entries go to the activity's own removal.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity

class BookmarkEditClickListener(private val activity: BookmarkEditActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Delete bookmarks
        for (userInfo in activity.checkedItems) {
            when(userInfo) {
                is UserInfo -> {
                    val folder = activity.ktEditHelper.cachedMap[activity.currentPath]!!
                    var found: UserInfo? = null
                    for (user in folder.users) {
                        // Team id and index together identify the entry. If several entries match,
                        // the last one wins and only that one is removed.
                        if (user.teamId == userInfo.teamId && user.index == userInfo.index) {
                            found = user
                        }
                    }
                    if (found != null) {
                        folder.users.remove(found)
                    }
                    activity.refreshPath(activity.currentPath)
                }
                is DepartmentInfo -> activity.removeDepartment(userInfo)
            }
        }

        activity.onItemsRemoved()
    }
}
