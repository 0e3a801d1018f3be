package unnamed

class ErrorHandler3(private val owner: SearchFileViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // Observers of errorData get the owner's mapped value, not the raw Throwable.
        owner.errorData.postValue(owner.mapError(p1))
    }
}
