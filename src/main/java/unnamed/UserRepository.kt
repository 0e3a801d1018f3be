package unnamed

/**
 * The note, chat and feed use cases name the user store UserRepository; it is UserInfoRepository.
 */
typealias UserRepository = UserInfoRepository
