package unnamed

import com.google.android.gms.common.GooglePlayServicesRepairableException

class ErrorNotificationTask(
    val callback: InstallErrorHandler,
    val error: Throwable?
) : Runnable {
    override fun run() {
        // Shows callback.error; this task's error only supplies the status code and must be that
        // exception type.
        callback.owner.showErrorNotification(
            callback.error,
            (error as GooglePlayServicesRepairableException).connectionStatusCode
        )
    }
}
