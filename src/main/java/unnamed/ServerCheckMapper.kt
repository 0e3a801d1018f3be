/*
 * Checks the server list: if the first entry has a non-empty check message, it throws
 * ServerMessageArrivedException carrying it; otherwise, even for an empty list, it completes.
 */
package unnamed

import com.dorvira.teamup.data.model.ServerInfo
import com.dorvira.teamup.domain.login.ServerMessageArrivedException
import io.reactivex.Completable
import io.reactivex.functions.Function

object ServerCheckMapper : Function<List<ServerInfo>, Completable> {
    override fun apply(servers: List<ServerInfo>): Completable =
        if (servers.isNotEmpty() && servers[0].checkMessage.length > 0) {
            throw ServerMessageArrivedException(servers[0].checkMessage)
        } else {
            Completable.complete()
        }
}
