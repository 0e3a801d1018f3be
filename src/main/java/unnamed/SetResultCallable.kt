/*
 * Defers the presenter's team-status-to-request mapping until call(), casting its result unchecked
 * to V.
 */
package unnamed

import java.util.concurrent.Callable

class SetResultCallable<V> constructor(private val statusSet: Set<TeamStatusSrc<*>>, private val presenter: UserProfileEditPresenter) :
    Callable<V> {
    override fun call(): V {
        return presenter.mapTeamStatusToApiRequest(statusSet) as V
    }
}
