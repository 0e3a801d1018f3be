package unnamed

typealias LoadBeforeAndGetAllMessages = MessageLoader
