package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.TeamLicenseInfo
import io.reactivex.functions.Function

/** The team with its license (a default one when the server had none). */
class TeamLicenseMerger(private val team: TeamInfo) : Function<TeamLicenseInfo, TeamInfo> {
    override fun apply(license: TeamLicenseInfo): TeamInfo {
        team.license = license
        return team
    }
}
