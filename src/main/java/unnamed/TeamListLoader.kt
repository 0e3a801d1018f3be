package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.Team
import io.reactivex.Single

/**
 * Refreshes, while logged in, the user's profile and with it the stored list of the user's teams.
 */
object TeamListLoader {
    @JvmStatic
    fun load(context: Context): Single<List<Team>> =
        if (!Session.isLoggedIn()) Single.just(listOf())
        else MyProfileRepository.getNewProfile().map<List<Team>> { it.teams }
}
