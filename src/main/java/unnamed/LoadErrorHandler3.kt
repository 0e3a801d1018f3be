package unnamed

class LoadErrorHandler3 constructor(
    val viewModel: NoteDetailAndroidViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        // Every failure is mapped and published to errorData, and nothing is rethrown.
        viewModel.errorData.value = viewModel.mapError(throwable)
    }

}
