package unnamed

class LoadingStateResetAction(
  private val owner: Database,
  private val delayMillis: Long
) : yj2 {

  /**
   * Each run resets owner's loadingState and does nothing else.
   */
  override fun run() {
    owner.loadingState.reset()
  }
}
