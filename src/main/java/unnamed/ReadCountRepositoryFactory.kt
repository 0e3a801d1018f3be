package unnamed

import io.reactivex.Single

/**
 * Produces ChatReadCounts; the parameter type is Any?, so null is accepted.
 */
class ReadCountRepositoryFactory(val readCountRepository: ChatReadCountRepository) :
    SingleUseCase<ChatReadCounts, Any?> {
    /** A true parameter asks the server again; anything else may answer from the cache. */
    override fun execute(parameter: Any?): Single<ChatReadCounts> = readCountRepository.loadReadCounts(parameter == true)
}
