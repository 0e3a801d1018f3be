/*
 * Key for a user within a team. Two keys are equal exactly when both indexes match, and hashCode
 * combines the same two fields, so it stays consistent with equals.
 */
package unnamed

class UserCacheKey(
    val userIndex: Long,
    val teamIndex: Long
) {
    override fun equals(other: Any?) =
        if (this === other) true
        else other is UserCacheKey && userIndex == other.userIndex && teamIndex == other.teamIndex

    override fun hashCode() = userIndex.hashCode() * 31 + teamIndex.hashCode()

    override fun toString() = "UserCacheKey(userIndex=$userIndex, teamIndex=$teamIndex)"
}
