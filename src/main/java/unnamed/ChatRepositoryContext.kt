package unnamed

/**
 * What ChatInfoEnricher reads the room from: the chat repository.
 */
typealias ChatRepositoryContext = ChatRepository
