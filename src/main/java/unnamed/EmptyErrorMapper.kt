/*
 * Turns any Throwable into an empty ServerInfo list and ignores what the error was.
 */
package unnamed

import com.dorvira.teamup.data.model.ServerInfo
import io.reactivex.functions.Function

object EmptyErrorMapper : Function<Throwable, List<ServerInfo>> {
    override fun apply(it: Throwable): List<ServerInfo> {
        return listOf()
    }
}
