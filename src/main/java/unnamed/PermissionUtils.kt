package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Asks for storage access; the answer comes to the activity's onRequestPermissionsResult under
     * requestCode. onRequested runs once the request is shown, onFailed if it can't be.
     */
    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int, onRequested: () -> Unit, onFailed: () -> Unit) {
        try {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            onRequested()
        } catch (e: Exception) {
            onFailed()
        }
    }
}
