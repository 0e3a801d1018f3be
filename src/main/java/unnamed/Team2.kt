/*
 * Holds a team's index and name, with value equality over both fields.
 */
package unnamed

class Team2(val teamIndex: Long, val teamName: String) {
    override fun equals(other: Any?) = when {
        this === other -> true

        other is Team2 -> teamIndex == other.teamIndex && teamName == other.teamName

        else -> false
    }

    /**
     * The hash mixes the index and then the name with multiplier 31, matching the fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = teamIndex.hashCode()
        result = 31 * result + teamName.hashCode()
        return result
    }

    override fun toString() =
        "Team(teamIndex=$teamIndex, teamName=$teamName)"
}
