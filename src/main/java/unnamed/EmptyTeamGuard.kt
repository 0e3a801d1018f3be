/*
 * Checks a loaded list before later steps run. An empty list throws TeamIsEmptyException from
 * apply instead of returning an error Completable; any non-empty list gives an already completed
 * Completable.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginAndroidViewModel
import io.reactivex.Completable
import io.reactivex.functions.Function

class EmptyTeamGuard : Function<List<*>, Completable> {
    @Throws(LoginAndroidViewModel.TeamIsEmptyException::class)
    override fun apply(t: List<*>): Completable {
        if (t.isEmpty()) {
            throw LoginAndroidViewModel.TeamIsEmptyException()
        }
        return Completable.complete()
    }

    companion object {
        val INSTANCE = EmptyTeamGuard()
    }
}
