package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.TeamLicenseInfo
import io.reactivex.Single

/**
 * The teams as the file screens need them: the list from the server, a team as stored in the
 * database, and a team's license (its disk size and upload limit).
 */
class OrgLoader(@JvmField val api: ApiClient, @JvmField val db: EstDatabase) {

    fun getTeams(): Single<List<TeamInfo>> = api.getTeams().map { it as List<TeamInfo> }

    /** The stored team (a team with only its index when none is stored). */
    fun getTeam(teamIndex: Long): TeamInfo = db.getTeam(teamIndex)

    fun getTeamLicense(teamIndex: Long): Single<TeamLicenseInfo> = api.getTeamLicense(teamIndex)
}
