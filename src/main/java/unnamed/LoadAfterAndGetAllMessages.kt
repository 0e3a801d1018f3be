package unnamed

typealias LoadAfterAndGetAllMessages = MessageLoader
