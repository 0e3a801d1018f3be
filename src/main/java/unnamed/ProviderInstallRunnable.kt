/*
 * Action that installs or updates the security provider through ProviderInstaller on the current
 * thread and times the call. Exceptions from installIfNeeded propagate to the caller.
 */
package unnamed

import android.content.Context

import com.google.android.gms.security.ProviderInstaller
import io.reactivex.functions.Action

class ProviderInstallRunnable(private val context: Context) : Action {
    override fun run() {
        val started = System.currentTimeMillis()
        ProviderInstaller.installIfNeeded(context)
        val elapsed = System.currentTimeMillis() - started

        val message = "installInternal: took ${elapsed}ms on thread ${Thread.currentThread().name}"
    }

}
