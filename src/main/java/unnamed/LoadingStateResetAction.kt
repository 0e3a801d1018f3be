/*
 * When run, resets the loading state of the given Database.
 */
package unnamed

import io.reactivex.functions.Action

class LoadingStateResetAction(
  private val owner: Database,
  private val delayMillis: Long
) : Action {

  override fun run() {
    owner.loadingState.reset()
  }
}
