package unnamed

class ErrorEmitter(
  private val viewModel: SearchFileViewModel
) : Function1<Throwable, Unit> {

  /**
   * Every error goes through mapError before reaching errorData.
   */
  override fun invoke(error: Throwable) {
    viewModel.errorData.postValue(viewModel.mapError(error))
  }
}
