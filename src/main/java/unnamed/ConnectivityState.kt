package unnamed

import android.net.NetworkInfo

/**
 * One reading of the network connection, handed to ConnectivityObserver: the state of the active
 * network, or null when there is none.
 */
data class ConnectivityState(val state: NetworkInfo.State?)
