/*
 * Error callback for security provider installation. When the throwable is a
 * GooglePlayServicesRepairableException whose status code Google Play services reports as
 * user-resolvable, it posts an ErrorNotificationTask to the given handler. All other errors are
 * ignored.
 */
package unnamed

import android.content.Context
import android.os.Handler

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.reactivex.functions.Consumer

class InstallErrorHandler<T>(val googleApiAvailability: GoogleApiAvailability,
                             private val handler: Handler,
                             val context: Context) : Consumer<T> {
    override fun accept(value: T) {
        // A value that is not a Throwable makes this cast throw ClassCastException.
        val error = value as Throwable
        if (error.message == null) {
            error::class.java.name
        }

        if (error is GooglePlayServicesRepairableException
                && googleApiAvailability.isUserResolvableError(error.connectionStatusCode)) {
            handler.post(ErrorNotificationTask(this, error))
        }
    }
}
