package unnamed

class ErrorEmitter(
  private val viewModel: SearchFileViewModel
) : Function1<Throwable, Unit> {

  /**
   * Every error goes through mapError before reaching errorEvent.
   */
  override fun invoke(error: Throwable) {
    viewModel.errorEvent.b(viewModel.mapError(error))
  }
}
