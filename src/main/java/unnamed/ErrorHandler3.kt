package unnamed

class ErrorHandler3(private val owner: SearchFileViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // Observers of errorEvent get the owner's mapped value, not the raw Throwable.
        owner.errorEvent.post(owner.mapError(p1))
    }
}
