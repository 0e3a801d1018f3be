/*
 * Deletes every team index in the parameter through the repository and completes once all
 * deletions complete, or errors on the first failure.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

class DeleteTeams(private val teamRepository: TeamRepository) : CompletableUseCase<DeleteTeams.Param> {

    override fun execute(parameter: Param): Completable {
        return Observable.fromIterable(parameter.teamIndices)
                .flatMapCompletable(teamRepository::deleteTeam)
    }

    data class Param(val teamIndices: List<Long>)
}
