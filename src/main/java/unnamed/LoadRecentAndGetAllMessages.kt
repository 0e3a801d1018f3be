package unnamed

typealias LoadRecentAndGetAllMessages = MessageLoader
