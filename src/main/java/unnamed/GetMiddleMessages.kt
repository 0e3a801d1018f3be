package unnamed

typealias GetMiddleMessages = MessageLoader
