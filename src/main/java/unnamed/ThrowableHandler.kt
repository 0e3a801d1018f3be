package unnamed

class ThrowableHandler(private val owner: SearchFileViewModel) : Function1<Throwable, Unit> {
    override fun invoke(err: Throwable) {
        // The view model maps the error before it is posted to errorData.
        owner.errorData.postValue(owner.mapError(err))
    }
}
