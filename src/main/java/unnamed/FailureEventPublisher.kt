package unnamed

/** Reports a failed search page to its host. */
class FailureEventPublisher(private val host: FileSearchHost) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        host.searchFailed(error)
    }
}
