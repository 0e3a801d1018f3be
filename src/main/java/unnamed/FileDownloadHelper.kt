/*
 * Starts a service that downloads a team's files when write-storage permission is already held,
 * and otherwise shows a dialog. From an Activity, the dialog explains the need. Its confirm button
 * passes the activity, team index and files to StoragePermissionRequest through
 * StoragePermissionConfirmListener. From any other Context, the dialog offers a button that opens
 * settings instead.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.util.file.FileDownloadService

object FileDownloadHelper {

    fun downloadFiles(context: Context, teamIndex: Long, fileList: List<FileInfo>) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        if (ResourceUtils.hasPermission(context, permission)) {
            // The files are copied into a new ArrayList for the intent.
            val intent = FileDownloadService.createMultipleFilesIntent(context, ArrayList(fileList), teamIndex)
            context.startService(intent)
        } else if (context is Activity) {
            val onConfirmed = StoragePermissionRequest(context, teamIndex, fileList)

            AlertDialogBuilder(context).apply {
                setMessage(R.string.permission_message_storage)
                setNegativeButton(R.string.dialog_cancel, null)
                setPositiveButton(R.string.dialog_confirm, StoragePermissionConfirmListener(onConfirmed))
                // Touches outside the dialog do not dismiss it.
                dialog.setCanceledOnTouchOutside(false)
                show()
            }
        } else {
            AlertDialogBuilder(context).apply {
                setMessage(R.string.permission_denied_please_allow_permission)
                dialog.setOnCancelListener(null)
                setNegativeButton(R.string.dialog_cancel, null)
                setPositiveButton(R.string.dialog_setting) { ResourceUtils.openSettings(context, it) }
                // As in the activity branch, a touch outside leaves the dialog open.
                dialog.setCanceledOnTouchOutside(false)
                show()
            }
        }
    }
}
