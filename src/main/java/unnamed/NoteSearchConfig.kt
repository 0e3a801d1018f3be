/*
 * Holds searchStr and searchTeamIndex, each with a default so callers may omit either.
 */
package unnamed

data class NoteSearchConfig(
        val searchStr: String = "",
        val searchTeamIndex: Long = 0
)
