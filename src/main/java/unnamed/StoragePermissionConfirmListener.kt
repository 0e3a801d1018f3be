package unnamed

import android.view.View

/** Confirm button of the storage permission dialog: runs the permission request. */
class StoragePermissionConfirmListener(private val onConfirmed: () -> Any) : View.OnClickListener {
    override fun onClick(v: View) {
        onConfirmed()
    }
}
