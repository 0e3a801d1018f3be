package unnamed

import com.google.android.gms.common.GooglePlayServicesRepairableException

class ErrorNotificationTask(
    val callback: InstallErrorHandler<*>,
    val error: Throwable?
) : Runnable {
    override fun run() {
        // The error must be that exception type; it supplies the status code.
        callback.googleApiAvailability.showErrorNotification(
            callback.context,
            (error as GooglePlayServicesRepairableException).connectionStatusCode
        )
    }
}
