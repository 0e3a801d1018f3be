/*
 * Consumer that casts its input to TeamInfo? and ignores it; any other non-null type throws
 * ClassCastException.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Consumer

class NoOpTeamConsumer : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val info = obj as TeamInfo?
    }

    companion object {
        @JvmField
        val instance = NoOpTeamConsumer()
    }
}
