package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Consumer

/** Forgets the stored feed groups of teams the user no longer belongs to. */
class DeletedTeamChecker(private val repository: FeedGroupRepository) : Consumer<List<TeamInfo>> {
    override fun accept(teams: List<TeamInfo>) {
        val db = EstDatabase.getInstance()
        val kept = teams.map { it.index }
        for (stored in db.getTeams()) {
            if (stored.index !in kept) db.db.delete("FeedGroup", "team = ?", arrayOf(stored.index.toString()))
        }
    }
}
