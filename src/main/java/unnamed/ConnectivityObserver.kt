/*
 * Reacts to connectivity changes only below API 24, comparing each call with the state received
 * before it. When an allowed connection is present after a DISCONNECTED state, it runs app refresh
 * steps and posts a board event of type 0. Any allowed connection also sends two heartbeat
 * broadcasts, and having none stops the event receiver.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

import com.dorvira.teamup.common.TeamUPApplication
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

object ConnectivityObserver : Consumer<ConnectivityState> {
    /**
     * Holds the state received by the previous call; it is null before the first call, so the
     * first call never runs the refresh.
     */
    private var lastConnectivity: ConnectivityState? = null

    override fun accept(newConnectivity: ConnectivityState) {
        if (Build.VERSION.SDK_INT < 24) {
            if (hasAllowedConnection()) {
                // This checks the state stored from the previous call; the state of the new call
                // is only stored, never examined.
                if (lastConnectivity?.state == NetworkInfo.State.DISCONNECTED) {
                    // The organization update and the event receiver restart happen only when the
                    // app reports that it should show its lock.
                    if (TeamUPApplication.instance.shouldShowLock()) {
                        EventRouter.notifyOrganizationUpdated()
                        TeamUPApplication.instance.startEventReceiver()
                    }

                    TeamUPApplication.showServerNotice()
                    TeamUPApplication.checkAppVersion()

                    EventBus.getDefault().post(BoardEvent().also { it.type = 0 })
                }

                context.sendBroadcast(Intent("com.google.android.intent.action.GTALK_HEARTBEAT"))
                context.sendBroadcast(Intent("com.google.android.intent.action.MCS_HEARTBEAT"))
            } else {
                TeamUPApplication.instance.stopEventReceiver()
            }
            lastConnectivity = newConnectivity
        }
    }

    fun hasAllowedConnection(): Boolean {
        // A missing ConnectivityManager counts as having no allowed connection.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val allowed = listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_MOBILE)

        // Below Lollipop, each allowed type is queried directly and any connected one is enough.
        // From Lollipop on, every network is checked for an allowed type in the CONNECTED state.
        // An empty network array gives false.
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> allowed
                .map { connectivityManager.getNetworkInfo(it) }
                .takeIf { it.isNotEmpty() }
                ?.any { it?.isConnected == true }
                ?: false

            else -> connectivityManager.allNetworks
                ?.takeIf { it.isNotEmpty() }
                ?.filterNotNull()
                ?.mapNotNull { connectivityManager.getNetworkInfo(it) }
                ?.any { it.type in allowed && it.state == NetworkInfo.State.CONNECTED }
                ?: false
        }
    }

    private val context: Context
        get() = TeamUPApplication.instance.appContext
}
