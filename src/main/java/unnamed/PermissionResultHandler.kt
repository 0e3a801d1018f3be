/*
 * Treats the permission result as a Boolean: granted starts FileDownloadService from the request's
 * activity, denied shows a permission-denied message.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.util.file.FileDownloadService
import io.reactivex.functions.Consumer

class PermissionResultHandler<T>(private val downloadRequest : StoragePermissionRequest) : Consumer<T> {
    override fun accept(permit : T) {
        permit as Boolean
        if(permit) {
            // The intent gets a new ArrayList of the request's items and the request's timestamp.
            downloadRequest.activity.startService(
                    FileDownloadService.createMultipleFilesIntent(downloadRequest.activity,
                            ArrayList<FileInfo>(downloadRequest.items),
                            downloadRequest.timestamp))
        } else
            ResourceUtils.showPermissionDenied(downloadRequest.activity)
    }
}
