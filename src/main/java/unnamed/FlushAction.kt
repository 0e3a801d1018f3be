/*
 * Completion callback that clears the legacy SDK flag held by UpdateManager.
 */
package unnamed

import io.reactivex.functions.Action

object FlushAction : Action {
    override fun run() {
        UpdateManager.clearLegacySdkFlag()
    }
}
