package unnamed

import android.app.Activity

class StoragePermissionRequest(
    val activity: Activity,
    val timestamp: Long,
    val items: List<*>
) : () -> Any {

    override fun invoke(): Any {
        // The handler receives this request, giving it access to activity, timestamp and items.
        return PermissionHelper(activity)
            .request("android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe(PermissionResultHandler(this))
    }
}
