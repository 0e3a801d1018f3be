/*
 * Renames a bookmark group on click. The name is read through the clicked view's tag and checked
 * in this order: empty, already used under the current path, then isValidGroupName. Each failure
 * shows an alert and changes nothing. A valid name rewrites the group's old path to the new one in
 * every key of ktEditHelper.cachedMap and in the parent record's children. Last, the department's
 * path and name are updated, the adapter is told to redraw and the dialog is closed.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity

/**
 * 북마크 이름 변경시 처리하는 이벤트 리스너
 */
class GroupRenameClickListener(private val activity: BookmarkEditActivity, private val department: DepartmentInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val inputName: String = BookmarkEditActivity.getInputName(activity, view.tag)
        if (inputName.isEmpty()) {
            AlertDialogBuilder(activity).apply { setMessage(R.string.toast_empty_group_name); show() }
            return
        }

        if (!BookmarkEditActivity.isNameAvailable(activity, activity.currentPath, inputName)) {
            AlertDialogBuilder(activity).apply { setMessage(R.string.toast_duplicated_group_name); show() }
            return
        }

        if (activity.isValidGroupName(inputName)) {
            val info = department
            // The parent record is looked up by currentPath, and the group inside it by the
            // department's old path; either lookup throws if it is missing.
            val cachedRecord = activity.ktEditHelper.cachedMap.get(activity.currentPath)!!
            val record = cachedRecord.children.get(info.path)!!
            val oldPathCopy: String = record.path

            // For example, currentPath "a/" and inputName "b" give "a/b/".
            val newPath: String = activity.currentPath + inputName + "/"
            record.setPath(newPath)
            // 경로 관계 캐시 갱신
            val cache = activity.ktEditHelper.cachedMap.get(oldPathCopy)!!
            // The record stored under the old path gets its path relations updated from the old to
            // the new path.
            activity.updatePathCache(cache, oldPathCopy, newPath)

            // 패스 캐시 갱신
            for (extracted in activity.ktEditHelper.cachedMap.keys.toList()) {
                if (extracted.startsWith(oldPathCopy)) {
                    val ebCopy = activity.ktEditHelper.cachedMap.get(extracted)!!
                    activity.ktEditHelper.cachedMap.remove(extracted)
                    val path: String = newPath + extracted.substring(oldPathCopy.length)
                    activity.ktEditHelper.cachedMap.put(path, ebCopy)
                } else {
                    val copy = activity.ktEditHelper.cachedMap.get(extracted)!!
                    activity.ktEditHelper.cachedMap.remove(extracted)
                    activity.ktEditHelper.cachedMap.put(extracted, copy)
                }
            }
            // 경로 리스트 갱신
            val node = activity.ktEditHelper.cachedMap.get(activity.currentPath)!!
            val children = node.children
            // Only the child keyed by the old path moves to newPath. The other children are
            // removed and put back under their own keys.
            for (key in children.keys.toList()) {
                if (key == info.path) {
                    val copy = children.get(key)!!
                    children.remove(key)
                    children.put(newPath, copy)
                } else {
                    val copy = children.get(key)!!
                    children.remove(key)
                    children.put(key, copy)
                }
            }

            // 현재 보여줄 것 만들기
            info.path = newPath
            // The name is derived after info.path has already been set to newPath.
            info.name = activity.getDepartmentName(newPath)
            activity.mAdapter.notifyDataSetChanged()
            activity.dialog?.dismiss()

        } else {
            AlertDialogBuilder(activity).apply { setMessage(R.string.toast_invalid_bookmark_name); show() }
        }
    }
}
