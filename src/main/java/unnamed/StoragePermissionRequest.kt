/*
 * When invoked, requests write-external-storage permission for the activity and subscribes a
 * PermissionResultHandler built around this request.
 */
package unnamed

import android.app.Activity
import com.dorvira.teamup.data.model.FileInfo

class StoragePermissionRequest(
    val activity: Activity,
    val timestamp: Long,
    val items: List<FileInfo>
) : () -> Any {

    override fun invoke(): Any {
        return PermissionHelper(activity)
            .request("android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe(PermissionResultHandler<Boolean>(this))
    }
}
