/*
 * Wraps security provider installation as a Completable that does work only while UpdateManager
 * reports a legacy SDK. On success, FlushAction clears that flag. Failures go to
 * InstallErrorHandler, which may post a resolution notice to the main thread.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Completable

object ProviderInstallerWrapper {

    fun rxInstall(context: Context): Completable =
            if (UpdateManager.isLegacySdk()) {
                val handler = Handler(Looper.getMainLooper())
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                Completable.fromAction(ProviderInstallRunnable(context))
                        .doOnComplete(FlushAction)
                        .doOnError(InstallErrorHandler(googleApiAvailability, handler, context))
            } else {
                Completable.complete()
            }

    fun suppressInstall(context: Context) {
        // blockingGet runs the install on the calling thread and returns the error instead of
        // throwing it, or null on success.
        val throwable = rxInstall(context).blockingGet()
        if (throwable != null && throwable.message == null) {
            throwable::class.java.name
        }
    }

}
