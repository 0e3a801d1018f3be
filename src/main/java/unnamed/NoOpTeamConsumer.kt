package unnamed

import com.dorvira.teamup.data.model.TeamInfo

class NoOpTeamConsumer : dk2<Any?> {
    /**
     * Does nothing beyond the cast; a value that is not a TeamInfo throws ClassCastException.
     */
    override fun a(obj: Any?) {
        val info = obj as TeamInfo?
    }

    companion object {
        @JvmField
        val instance = NoOpTeamConsumer()
    }
}
