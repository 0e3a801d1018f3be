package unnamed

/**
 * Produces ChatReadCounts; the parameter type is Any?, so null is accepted.
 */
class ReadCountRepositoryFactory(val readCountRepository: ChatReadCountRepository) :
    SingleUseCase<ChatReadCounts, Any?>
