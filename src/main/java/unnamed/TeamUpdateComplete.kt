package unnamed

import io.reactivex.functions.Action

object TeamUpdateComplete : Action {
    override fun run() = UpdateManager.markTeamUpdateDone()
}
