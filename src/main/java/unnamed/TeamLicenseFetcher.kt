/*
 * Stores a fetched license on its team and saves the team's disk limit in megabytes to the local
 * database.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.TeamLicenseInfo
import io.reactivex.functions.Consumer

/** Keeps the fetched license on its team. */
class TeamLicenseFetcher(private val repository: FeedGroupRepository, private val team: TeamInfo) :
    Consumer<TeamLicenseInfo> {
    override fun accept(license: TeamLicenseInfo) {
        team.license = license
        // The limit is keyed by team index under "size_limit_mb". With integer sizes the division
        // rounds down, so 5,242,880 gives 5.
        EstDatabase.getInstance().putLongValue(team.index, "size_limit_mb", license.userDiskSize / (1024 * 1024))
    }
}
